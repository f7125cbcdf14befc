/*
 * One Manager object is both the binder that every client calls and the listener that every
 * DownloadThread reports to. Its public methods are synchronized on it, so client calls and thread
 * callbacks never interleave. addTask creates or reuses the task for an entry id and gives it a
 * fresh thread, which it starts or queues. Thread callbacks set the task's state, forward it to
 * that task's clients and, on the end report, fire the notify intent and start the next queued
 * task.
 */
package com.callenia.yjb.move.app.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.LinkedList;

/**
 * The service behind DownloadService. It keeps the entries it was given by id, runs each in a
 * DownloadThread and tells each entry's clients how it goes. Queued tasks run one at a time, in
 * the order they were added; the others start at once. States are DownloadThread's end codes, 1
 * while queued, 3 once started and 5 while connected.
 */
public class DownloadManagerService extends Service {

	/**
	 * onBind hands out this single instance, so every bound client sees the same task table.
	 */
	private final Manager manager = new Manager();

	@Override
	public IBinder onBind(Intent intent) {
		return manager;
	}

	/**
	 * State of one entry id. It outlives its thread, so a later addTask for the same id reuses it
	 * together with the clients already registered.
	 */
	private static class Task {
		DownloadEntry entry;
		PendingIntent notifyIntent;
		DownloadThread thread;
		int state;
		boolean cancelled;
		final RemoteCallbackList<DownloadClient> clients = new RemoteCallbackList<DownloadClient>();
	}

	private class Manager extends DownloadService.DownloadServiceStub implements
			DownloadThread.DownloadListener {

		/**
		 * Keyed by entry.id alone, so any DownloadEntry carrying that id reaches the same task,
		 * including one rebuilt from a Parcel.
		 */
		private final SparseArray<Task> tasks = new SparseArray<Task>();
		private final LinkedList<Task> queue = new LinkedList<Task>();
		// the queued task that is running, null when none is
		private Task queueRunning;

		private Task find(DownloadEntry entry) {
			return null == entry ? null : tasks.get(entry.id);
		}

		@Override
		public synchronized int addTask(DownloadEntry entry, boolean queueing, String tag,
				PendingIntent notifyIntent) {
			// A null entry is refused with -1 before anything is stored.
			if (null == entry) {
				return -1;
			}
			Task task = find(entry);
			if (null == task) {
				task = new Task();
				tasks.put(entry.id, task);
			}
			// The tag argument replaces whatever tag the entry came with. getEntry returns it
			// afterwards.
			entry.tag = tag;
			task.entry = entry;
			task.notifyIntent = notifyIntent;
			// Cleared so that an entry cancelled earlier can run again; the resume test adds the
			// same entry a second time.
			task.cancelled = false;
			// A new thread on every add, because a Thread starts only once. This lets a finished
			// or cancelled id be added again.
			task.thread = new DownloadThread(DownloadManagerService.this, entry, this);
			// Queued tasks wait for the single queue slot. Unqueued ones start now and never take
			// that slot, so they run alongside the queue.
			if (queueing) {
				task.state = 1;
				queue.add(task);
				startQueued();
			} else {
				task.state = 3;
				task.thread.start();
			}
			return task.thread.getTaskId();
		}

		private void startQueued() {
			// Starts at most one queued task, and only when the slot is free. addTask and the end
			// report call it with the lock held.
			if (null == queueRunning && !queue.isEmpty()) {
				queueRunning = queue.removeFirst();
				queueRunning.thread.start();
			}
		}

		@Override
		public synchronized int registe(DownloadEntry entry, DownloadClient client) {
			Task task = find(entry);
			if (null == task) {
				return -1;
			}
			task.clients.register(client);
			return 0;
		}

		@Override
		public synchronized int unregisterClient(DownloadEntry entry, DownloadClient client) {
			Task task = find(entry);
			if (null == task) {
				return -1;
			}
			task.clients.unregister(client);
			return 0;
		}

		@Override
		public synchronized DownloadEntry query(DownloadEntry entry, DownloadClient client) {
			// Registers the client and returns the current entry. For an unknown id, registe
			// fails, so nothing is registered and null comes back.
			return 0 == registe(entry, client) ? find(entry).entry : null;
		}

		@Override
		public synchronized DownloadEntry getEntry(DownloadEntry entry) {
			Task task = find(entry);
			return null == task ? null : task.entry;
		}

		@Override
		public synchronized int getState(DownloadEntry entry) {
			Task task = find(entry);
			return null == task ? -1 : task.state;
		}

		@Override
		public synchronized int cancel(DownloadEntry entry) {
			Task task = find(entry);
			if (null == task) {
				return -1;
			}
			// remove is true only for a task not yet started, which is marked ended here with code
			// 2, the same code a cancelled thread reports. A started task is only flagged, and its
			// thread reads the flag through isCancelled.
			if (queue.remove(task)) {
				// a queued task never starts
				task.state = 2;
			} else {
				task.cancelled = true;
			}
			return 0;
		}

		@Override
		public synchronized int setNotifyIntent(DownloadEntry entry, PendingIntent notifyIntent) {
			Task task = find(entry);
			if (null == task) {
				return -1;
			}
			task.notifyIntent = notifyIntent;
			return 0;
		}

		@Override
		public synchronized void onStart(int entryId) {
			Task task = tasks.get(entryId);
			// A queued task moves from state 1 to 3 here; an unqueued one is already 3.
			task.state = 3;
			notifyClients(task, 1, 0);
		}

		@Override
		public synchronized void onConnected(int entryId) {
			Task task = tasks.get(entryId);
			// Being connected shows as state 5 and reaches clients as status 5 through
			// onStatusChanged.
			task.state = 5;
			notifyClients(task, 3, 5);
		}

		@Override
		public synchronized void onProgress(int entryId, long current, long total) {
			Task task = tasks.get(entryId);
			// Progress is stored on the entry itself, so getEntry and query return the latest
			// counts. Clients get status 5 again on every report, which is why the test's client
			// drops repeats.
			task.entry.current = current;
			task.entry.total = total;
			notifyClients(task, 3, 5);
		}

		@Override
		public synchronized void onError(int entryId, int reason) {
			Task task = tasks.get(entryId);
			// The end code replaces the state, so getState returns it afterwards: 0 after a whole
			// file, 2 after a cancel.
			task.state = reason;
			// Clients hear the end status first and onFinish second; the tests expect that order.
			notifyClients(task, 3, reason);
			notifyClients(task, 2, 0);
			if (null != task.notifyIntent) {
				try {
					task.notifyIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
			// Only the task holding the queue slot frees it. The next queued task starts after
			// this one's clients were told it finished, so "finish 3" comes before "start 4" in
			// the queue test.
			if (task == queueRunning) {
				queueRunning = null;
				startQueued();
			}
		}

		@Override
		public synchronized boolean isCancelled(int entryId) {
			// Polled by the download thread; the flag is read under the same lock that cancel sets
			// it under.
			return tasks.get(entryId).cancelled;
		}

		/**
		 * Calls each client of the task with DownloadClient's code: 1 onStart, 2 onFinish, 3
		 * onStatusChanged with status. A dead client drops out of the list by itself.
		 */
		private void notifyClients(Task task, int code, int status) {
			// beginBroadcast must be paired with finishBroadcast. count is a snapshot of the
			// clients registered at this moment.
			final int count = task.clients.beginBroadcast();
			for (int i = 0; i < count; i++) {
				DownloadClient client = task.clients.getBroadcastItem(i);
				try {
					switch (code) {
					case 1:
						client.onStart(task.entry);
						break;
					case 2:
						client.onFinish(task.entry);
						break;
					default:
						client.onStatusChanged(task.entry, status);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			task.clients.finishBroadcast();
		}
	}
}

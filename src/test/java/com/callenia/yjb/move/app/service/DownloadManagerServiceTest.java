/*
 * Drives DownloadManagerService through its binder against a local FileServer. One recording
 * client turns callbacks into strings, and the tests read them in order from a blocking queue. The
 * tests cover a whole download, cancelling halfway and resuming, the one-at-a-time queue, a bad
 * URL, unknown ids and a round trip through Parcel marshalling. Each wait is bounded at 20
 * seconds, so a missing event fails the test instead of hanging it.
 */
package com.callenia.yjb.move.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.callenia.yjb.move.app.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerServiceTest {

	private FileServer server;
	private IBinder binder;
	/**
	 * The same object as binder, seen through the service interface.
	 */
	private DownloadService service;
	/**
	 * Events arrive from download threads and are taken by the test thread, hence a blocking
	 * queue.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/** Records each event once in a row, as progress repeats status 5. */
	private final DownloadClient client = new DownloadClient.DownloadClientStub() {
		private String last;

		private void record(String event) {
			// Compares only with the event before, so "status 5" repeated by progress reports
			// shows once. A later different event is still recorded.
			if (!event.equals(last)) {
				events.add(event);
			}
			last = event;
		}

		public void onStart(DownloadEntry entry) {
			record("start " + entry.id);
		}

		public void onFinish(DownloadEntry entry) {
			record("finish " + entry.id);
		}

		public void onStatusChanged(DownloadEntry entry, int status) {
			record("status " + status);
		}
	};

	@Before
	public void bind() throws Exception {
		server = new FileServer();
		// The binder is the service's Manager, whose synchronized methods lock on this same
		// object.
		binder = Robolectric.buildService(DownloadManagerService.class).create().get().onBind(new Intent());
		service = DownloadService.DownloadServiceStub.asInterface(binder);
	}

	@After
	public void close() {
		server.close();
	}

	private DownloadEntry entry(int id, String url) {
		DownloadEntry entry = new DownloadEntry();
		entry.id = id;
		entry.url = url;
		// Each id gets its own file under the app's files folder.
		entry.path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d/" + id + ".bin").getPath();
		return entry;
	}

	/** Adds the task and registers the client before its thread can report, as both hold the service's lock. */
	private void start(DownloadEntry entry, boolean queueing) throws RemoteException {
		synchronized (binder) {
			service.addTask(entry, queueing, "t" + entry.id, null);
			assertEquals(0, service.registe(entry, client));
		}
	}

	private String next() throws InterruptedException {
		// Returns null after 20 seconds, so a missing event fails the following assertEquals.
		return events.poll(20, TimeUnit.SECONDS);
	}

	private void skipTo(String event) throws InterruptedException {
		String next;
		do {
			next = next();
		} while (null != next && !event.equals(next));
		assertEquals(event, next);
	}

	@Test
	public void downloadsServedFile() throws Exception {
		DownloadEntry entry = entry(1, server.url("a.apk"));
		PendingIntent done = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
				new Intent("done"), PendingIntent.FLAG_IMMUTABLE);
		synchronized (binder) {
			service.addTask(entry, false, "t1", done);
			// query also registers the client, so it serves the same purpose as registe here.
			service.query(entry, client);
		}
		assertEquals("start 1", next());
		// Connected is status 5, and the end report with code 0 follows before the finish.
		assertEquals("status 5", next());
		assertEquals("status 0", next());
		assertEquals("finish 1", next());
		assertEquals(0, service.getState(entry));
		assertArrayEquals(server.body, Files.readAllBytes(new File(entry.path).toPath()));
		assertEquals(server.body.length, service.getEntry(entry).total);
		// A finished download leaves no temporary, size or tag file beside the target.
		for (String part : new String[]{entry.tempPath(), entry.sizeKey(), entry.tagKey()}) {
			assertFalse(part, new File(part).exists());
		}
		assertEquals("done", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	/** Cancels the entry's task halfway and returns the length of the part it keeps. */
	private long cancelHalfway(DownloadEntry entry) throws Exception {
		// The gate holds the server after the first half, so the cancel lands while the transfer
		// is in progress.
		server.gate = new CountDownLatch(1);
		start(entry, false);
		assertEquals("start " + entry.id, next());
		assertEquals("status 5", next());
		// cancel only flags a running task; the code 2 arrives once the released transfer notices
		// the flag.
		assertEquals(0, service.cancel(entry));
		server.gate.countDown();
		assertEquals("status 2", next());
		assertEquals("finish " + entry.id, next());
		long part = new File(entry.tempPath()).length();
		// The kept part is non-empty and shorter than the body, so it really is partial.
		assertTrue(part > 0 && part < server.body.length);
		server.gate = null;
		events.clear();
		return part;
	}

	@Test
	public void cancelKeepsPartAndNextRunResumes() throws Exception {
		DownloadEntry entry = entry(2, server.url("b.apk"));
		long part = cancelHalfway(entry);
		start(entry, false);
		skipTo("finish 2");
		assertEquals(0, service.getState(entry));
		// The second run asks for the tail starting at the kept length; for example, with 153600
		// bytes kept the header is "bytes=153600-".
		assertEquals("bytes=" + part + "-", server.lastRange);
		assertArrayEquals(server.body, Files.readAllBytes(new File(entry.path).toPath()));

		// a server that ignores the range sends the whole file, which replaces the part
		entry = entry(8, server.url("h.apk"));
		cancelHalfway(entry);
		// From here on the server answers every request with 200 and the whole body, and HEAD
		// reports the full length.
		server.ignoreRange = true;
		start(entry, false);
		skipTo("finish 8");
		assertArrayEquals(server.body, Files.readAllBytes(new File(entry.path).toPath()));
		assertEquals(server.body.length, service.getEntry(entry).total);
	}

	@Test
	public void queuedTaskWaitsForTheOneBefore() throws Exception {
		DownloadEntry first = entry(3, server.url("c.apk"));
		DownloadEntry second = entry(4, server.url("d.apk"));
		DownloadEntry dropped = entry(5, server.url("e.apk"));
		// Only the first task's transfer is held at the gate; the other two sit in the queue.
		server.gate = new CountDownLatch(1);
		start(first, true);
		start(second, true);
		start(dropped, true);
		assertEquals("start 3", next());
		assertEquals("status 5", next());
		// The second task stays in state 1 while the first holds the queue slot.
		assertEquals(1, service.getState(second));
		// The third task is still queued, so cancel removes it and it never creates its file.
		assertEquals(0, service.cancel(dropped));
		// The released latch stays open, so the second task's GET is not held.
		server.gate.countDown();
		assertEquals("status 0", next());
		assertEquals("finish 3", next());
		assertEquals("start 4", next());
		skipTo("finish 4");
		assertEquals(0, service.getState(second));
		assertEquals(2, service.getState(dropped));
		assertFalse(new File(dropped.path).exists());
	}

	@Test
	public void badUrlAndUnknownEntry() throws Exception {
		// URL has no handler for this scheme, and the test expects end code 6.
		DownloadEntry entry = entry(6, "nowhere:/x");
		start(entry, false);
		assertEquals("start 6", next());
		assertEquals("status 6", next());

		DownloadEntry unknown = entry(99, server.url("x"));
		// Every lookup of an id never added gives -1 or null, and query registers nothing.
		assertEquals(-1, service.getState(unknown));
		assertEquals(-1, service.cancel(unknown));
		assertEquals(-1, service.registe(unknown, client));
		assertEquals(-1, service.setNotifyIntent(unknown, null));
		assertNull(service.getEntry(unknown));
		assertNull(service.query(unknown, client));
	}

	@Test
	public void callsThroughProxyArriveWhole() throws Exception {
		// A plain Binder that forwards each transaction makes calls travel as Parcels, so entries
		// pass through DownloadEntry's Parcelable code both ways.
		DownloadService proxy = DownloadService.DownloadServiceStub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return binder.transact(code, data, reply, flags);
			}
		});
		DownloadEntry entry = entry(7, server.url("f.apk"));
		assertTrue(proxy.addTask(entry, false, "seven", null) > 0);
		// Polls every 20 ms, up to 1000 times, until the state reaches 0, with no client
		// registered.
		for (int i = 0; i < 1000 && proxy.getState(entry) != 0; i++) {
			Thread.sleep(20);
		}
		DownloadEntry back = proxy.getEntry(entry);
		assertEquals(entry.url, back.url);
		assertEquals(entry.path, back.path);
		// The tag comes from the addTask argument, and current equals the full length after the
		// last progress report.
		assertEquals("seven", back.tag);
		assertEquals(server.body.length, back.current);
		assertArrayEquals(server.body, Files.readAllBytes(new File(entry.path).toPath()));
	}
}

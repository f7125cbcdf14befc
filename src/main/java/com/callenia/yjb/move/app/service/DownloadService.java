/*
 * Defines the Binder interface a client uses to drive a download service: registering callbacks,
 * adding tasks, cancelling, and asking for state or an entry. asInterface returns the local Stub
 * subclass when the binder lives in this process and otherwise wraps it in a Proxy. Each Proxy
 * method writes the interface token and then the arguments, calls transact with one of the
 * TRANSAC_ codes, reads a possible exception and then reads the result. onTransact mirrors this:
 * it checks the token, rebuilds the arguments in the same order, calls the abstract method a
 * subclass implements, and writes no-exception followed by the result. Client callbacks travel as
 * strong binders and are rebuilt into DownloadClient objects on the receiving side.
 */
package com.callenia.yjb.move.app.service;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadService extends IInterface {

	public abstract static class DownloadServiceStub extends Binder implements
			DownloadService {

		private static final String DESCRIPTOR = "com.callenia.yjb.move.app.service.IDownloadService";
		/**
		 * Each code selects one method in onTransact, and the Proxy passes the same constant to
		 * transact, so both sides must agree on every value.
		 */
		static final int TRANSAC_registe = 0x1;
		static final int TRANSAC_getEntry = 0x2;
		static final int TRANSAC_getState = 0x3;
		static final int TRANSAC_cancel = 0x4;
		static final int TRANSAC_query = 0x5;
		static final int TRANSAC_unregisterClient = 0x6;
		static final int TRANSAC_addTask = 0x7;
		static final int TRANSAC_setNotifyIntent = 0x8;

		public DownloadServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static DownloadService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (null != iin && iin instanceof DownloadService) {
				return (DownloadService) iin;
			}
			return new DownloadService.DownloadServiceStub.Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION lets the framework ask which interface this binder implements;
			// the reply is the descriptor string.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSAC_registe: {
				data.enforceInterface(DESCRIPTOR);
				// A null binder read here becomes a null client, because asInterface returns null
				// for null. A binder from another process becomes a DownloadClient Proxy, through
				// which the service can call back into the client.
				int _result = registe(
						0 != data.readInt() ? DownloadEntry.CREATOR
								.createFromParcel(data) : null,
						DownloadClient.DownloadClientStub.asInterface(data
								.readStrongBinder()));
				// writeNoException must come before the result int, because the Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSAC_getEntry:
				data.enforceInterface(DESCRIPTOR);
				DownloadEntry resultEntry = getEntry(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				if (null != resultEntry) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the entry as
					// a return value rather than an argument.
					resultEntry.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;

			case TRANSAC_getState: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getState(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSAC_cancel: {
				data.enforceInterface(DESCRIPTOR);
				int _result = cancel(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSAC_query: {
				data.enforceInterface(DESCRIPTOR);
				// query also carries a client binder; its result comes back with the same null
				// flag that getEntry uses.
				DownloadEntry _result = query(
						0 != data.readInt() ? DownloadEntry.CREATOR
								.createFromParcel(data) : null,
						DownloadClient.DownloadClientStub.asInterface(data
								.readStrongBinder()));
				reply.writeNoException();
				if (null != _result) {
					reply.writeInt(1);
					_result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}

			case TRANSAC_unregisterClient: {
				data.enforceInterface(DESCRIPTOR);
				int _result = unregisterClient(
						0 != data.readInt() ? DownloadEntry.CREATOR
								.createFromParcel(data) : null,
						DownloadClient.DownloadClientStub.asInterface(data
								.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSAC_addTask: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the Proxy's write order: entry flag and entry, queueing as
				// an int where any non-zero value means true, the tag string, then the notify
				// intent flag and intent. For example, a call with queueing true, tag "a" and no
				// intent sends 1, entry, 1, "a", 0.
				int _result = addTask(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null,
						0 != data.readInt(), data.readString(),
						0 != data.readInt() ? PendingIntent.CREATOR
								.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case TRANSAC_setNotifyIntent: {
				data.enforceInterface(DESCRIPTOR);
				int _result = setNotifyIntent(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null,
						0 != data.readInt() ? PendingIntent.CREATOR
								.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			}
			// Codes not handled above are passed on to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements DownloadService {
			private IBinder remote;

			Proxy(IBinder obj) {
				this.remote = obj;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public int registe(DownloadEntry entry, DownloadClient client)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// A null client is sent as a null binder, which the receiving side turns back
					// into a null DownloadClient.
					data.writeStrongBinder(null != client ? client.asBinder()
							: null);
					remote.transact(TRANSAC_registe, data, reply, 0);
					reply.readException();
					// Read only after readException, which throws if the remote handler reported
					// an exception instead of a result.
					return reply.readInt();
				} finally {
					// Both parcels come from a pool via obtain, so they are recycled in finally
					// even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadEntry getEntry(DownloadEntry entry)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSAC_getEntry, data, reply, 0);
					reply.readException();
					// Mirrors the server's flag: 0 in the reply means getEntry returned null.
					return 0 != reply.readInt() ? DownloadEntry.CREATOR
							.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getState(DownloadEntry entry) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSAC_getState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int cancel(DownloadEntry entry) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSAC_cancel, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public DownloadEntry query(DownloadEntry entry,
					DownloadClient client) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeStrongBinder(null != client ? client.asBinder()
							: null);
					remote.transact(TRANSAC_query, data, reply, 0);
					reply.readException();
					return 0 != reply.readInt() ? DownloadEntry.CREATOR
							.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int unregisterClient(DownloadEntry entry,
					DownloadClient client) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeStrongBinder(null != client ? client.asBinder()
							: null);
					remote.transact(TRANSAC_unregisterClient, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int addTask(DownloadEntry entry, boolean queueing, String tag,
					PendingIntent notifyIntent) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// The boolean travels as 1 or 0 because onTransact reads it back with 0 !=
					// readInt().
					data.writeInt(queueing ? 1 : 0);
					data.writeString(tag);
					// PendingIntent is Parcelable, so it is sent with the same flag-then-body
					// convention as the entry.
					if (null != notifyIntent) {
						data.writeInt(1);
						notifyIntent.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSAC_addTask, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setNotifyIntent(DownloadEntry entry,
					PendingIntent notifyIntent) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						data.writeInt(1);
						entry.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if (null != notifyIntent) {
						data.writeInt(1);
						notifyIntent.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSAC_setNotifyIntent, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

	/**
	 * Declaration order here has no effect on the wire; each method is bound to its transaction
	 * code only through onTransact and the Proxy.
	 */
	public int setNotifyIntent(DownloadEntry entry, PendingIntent notifyIntent)
			throws RemoteException;

	public int registe(DownloadEntry entry, DownloadClient client)
			throws RemoteException;

	public int addTask(DownloadEntry entry, boolean queueing, String tag,
			PendingIntent notifyIntent) throws RemoteException;

	public int cancel(DownloadEntry entry) throws RemoteException;

	public DownloadEntry getEntry(DownloadEntry entry)
			throws RemoteException;

	public int getState(DownloadEntry entry) throws RemoteException;

	public DownloadEntry query(DownloadEntry entry,
			DownloadClient client) throws RemoteException;

	public int unregisterClient(DownloadEntry entry,
			DownloadClient client) throws RemoteException;
}

/*
 * Defines a Binder callback channel that delivers download events for a DownloadEntry, possibly
 * across processes. A caller holding an IBinder gets an implementation from asInterface. That is
 * the local object if it lives in this process, or otherwise a Proxy that packs each call into a
 * Parcel and sends it with a transaction code. On the receiving side, onTransact decodes the same
 * codes (1 onStart, 2 onFinish, 3 onStatusChanged) and calls the abstract methods a subclass
 * supplies. Proxy and onTransact must write and read the fields in the same order.
 */
package com.callenia.yjb.move.app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadClient extends IInterface {

	public abstract static class DownloadClientStub extends Binder implements
			DownloadClient {
		/**
		 * Every Proxy call writes this as the interface token, and enforceInterface checks it
		 * before each handler runs, so both sides must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.callenia.yjb.move.app.service.IDownloadClient";

		public DownloadClientStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static DownloadClient asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (((iin != null) && (iin instanceof DownloadClient))) {
				return (DownloadClient) iin;
			}
			// Reached when the binder belongs to another process or to another interface; calls
			// then go through transact.
			return new DownloadClient.DownloadClientStub.Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case 1:
				data.enforceInterface(DESCRIPTOR);
				// A leading int of 0 stands for a null entry, matching the flag the Proxy writes
				// before the entry body.
				onStart(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface(DESCRIPTOR);
				onFinish(0 != data.readInt() ? DownloadEntry.CREATOR
						.createFromParcel(data) : null);
				reply.writeNoException();
				return true;

			case 3:
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read as flag, entry, then status, which is the order
				// Proxy.onStatusChanged writes them.
				onStatusChanged(
						0 != data.readInt() ? DownloadEntry.CREATOR
								.createFromParcel(data) : null,
						data.readInt());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements DownloadClient {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onStart(DownloadEntry entry) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(1, _data, _reply, 0);
					// Rethrows on this side any exception the remote handler reported through the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onFinish(DownloadEntry entry) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onStatusChanged(DownloadEntry entry, int status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (null != entry) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(status);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void onStart(DownloadEntry entry)
			throws RemoteException;

	public void onFinish(DownloadEntry entry)
			throws RemoteException;

	public void onStatusChanged(DownloadEntry entry, int status)
			throws RemoteException;
}

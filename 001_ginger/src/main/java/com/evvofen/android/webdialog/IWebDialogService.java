/*
 * Binder interface with three remote calls (get the process id, open a web dialog, close it) and
 * the two halves that carry them between processes. On the serving side, Stub.onTransact reads
 * each incoming transaction code, unpacks the arguments from the data parcel and calls the
 * matching abstract method. On the calling side, Proxy writes the interface token and the
 * arguments into a parcel and sends them through transact. Both halves share DESCRIPTOR and the
 * TRANSACTION_ codes, and each proxy method writes its arguments in exactly the order the stub
 * reads them. Default is a do-nothing implementation returning zero, false and null.
 */
package com.evvofen.android.webdialog;

import android.os.IBinder;

/*
* Interface : IWebDialogService 
* This interface gets the pid of the service,
* opens the web dialog and closes it
* */
public interface IWebDialogService extends android.os.IInterface {

	/**
	 * Every proxy call writes this as the interface token and the stub checks it with
	 * enforceInterface, so both processes must hold the same string.
	 */
	public static final String DESCRIPTOR = "com.evvofen.android.webdialog.IWebDialogService";

	/*
	 * This function gets the pid 
	 */
	public int getPid() throws android.os.RemoteException;

	/*
	 * This function opens the web dialog with the given url, title, window
	 * token
	 */
	public void openDialog(String aUrl, String aTitle, IBinder aWindowToken)
			throws android.os.RemoteException;

	/*
	 * This function closes the web dialog
	 */
	public boolean closeDialog() throws android.os.RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			com.evvofen.android.webdialog.IWebDialogService {

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registering the descriptor lets queryLocalInterface hand this object back when the
			// caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.evvofen.android.webdialog.IWebDialogService interface,
		 * generating a proxy if needed.
		 */
		public static com.evvofen.android.webdialog.IWebDialogService asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from this process returns the local object itself, so calls skip parceling;
			// a binder from another process is wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.evvofen.android.webdialog.IWebDialogService))) {
				return ((com.evvofen.android.webdialog.IWebDialogService) iin);
			}
			return new com.evvofen.android.webdialog.IWebDialogService.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Only application call codes are checked against the interface token; system codes
			// such as INTERFACE_TRANSACTION arrive without one.
			if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION
					&& code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getPid: {
				int _result = this.getPid();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_openDialog: {
				String _arg0;
				// Arguments are read in the order the proxy writes them: URL string, title string,
				// then the window token binder.
				_arg0 = data.readString();
				String _arg1;
				_arg1 = data.readString();
				IBinder _arg2;
				_arg2 = data.readStrongBinder();
				this.openDialog(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_closeDialog: {
				boolean _result = this.closeDialog();
				reply.writeNoException();
				// The boolean travels as an int, 1 for true and 0 for false; the proxy treats any
				// non-zero value as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.evvofen.android.webdialog.IWebDialogService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int getPid() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPid, _data, _reply, 0);
					// Rethrows an exception that the stub wrote in place of writeNoException,
					// before the result int is read.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void openDialog(String aUrl, String aTitle,
					IBinder aWindowToken) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(aUrl);
					_data.writeString(aTitle);
					_data.writeStrongBinder(aWindowToken);
					mRemote.transact(Stub.TRANSACTION_openDialog, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean closeDialog() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_closeDialog, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and caller and service must agree on
		 * them, so reordering these breaks calls between the two sides.
		 */
		static final int TRANSACTION_getPid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_openDialog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_closeDialog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	class Default implements
			com.evvofen.android.webdialog.IWebDialogService {
		@Override
		public int getPid() throws android.os.RemoteException {
			return 0;
		}

		@Override
		public void openDialog(java.lang.String aUrl,
				java.lang.String aTitle,
				android.os.IBinder aWindowToken)
				throws android.os.RemoteException {
		}

		@Override
		public boolean closeDialog() throws android.os.RemoteException {
			return false;
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}

	}
}

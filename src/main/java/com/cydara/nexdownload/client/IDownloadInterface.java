package com.cydara.nexdownload.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

/**
 * Callbacks from the download service to its client, in the form the aidl tool generates.
 */
public interface IDownloadInterface extends IInterface {

    void onDownloadStart(NxbOfflinePlaybackInfo info, int status) throws RemoteException;

    void onDownloadError(NxbOfflinePlaybackInfo info, int errorCode) throws RemoteException;

    void onDownloadProgress(NxbOfflinePlaybackInfo info, int percent, double storeLengthMB) throws RemoteException;

    void onDownloadComplete(NxbOfflinePlaybackInfo info, double storeLengthMB) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadInterface {
        private static final String DESCRIPTOR = "com.cydara.nexdownload.client.IDownloadInterface";
        static final int TRANSACTION_onDownloadStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDownloadError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDownloadProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDownloadComplete = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadInterface) {
                return (IDownloadInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onDownloadStart || code > TRANSACTION_onDownloadComplete) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            NxbOfflinePlaybackInfo info = data.readInt() != 0 ? new NxbOfflinePlaybackInfo(data) : null;
            switch (code) {
                case TRANSACTION_onDownloadStart:
                    onDownloadStart(info, data.readInt());
                    break;
                case TRANSACTION_onDownloadError:
                    onDownloadError(info, data.readInt());
                    break;
                case TRANSACTION_onDownloadProgress:
                    onDownloadProgress(info, data.readInt(), data.readDouble());
                    break;
                default:
                    onDownloadComplete(info, data.readDouble());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDownloadInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDownloadStart(NxbOfflinePlaybackInfo info, int status) throws RemoteException {
                Parcel data = start(info);
                data.writeInt(status);
                call(TRANSACTION_onDownloadStart, data);
            }

            @Override
            public void onDownloadError(NxbOfflinePlaybackInfo info, int errorCode) throws RemoteException {
                Parcel data = start(info);
                data.writeInt(errorCode);
                call(TRANSACTION_onDownloadError, data);
            }

            @Override
            public void onDownloadProgress(NxbOfflinePlaybackInfo info, int percent, double storeLengthMB) throws RemoteException {
                Parcel data = start(info);
                data.writeInt(percent);
                data.writeDouble(storeLengthMB);
                call(TRANSACTION_onDownloadProgress, data);
            }

            @Override
            public void onDownloadComplete(NxbOfflinePlaybackInfo info, double storeLengthMB) throws RemoteException {
                Parcel data = start(info);
                data.writeDouble(storeLengthMB);
                call(TRANSACTION_onDownloadComplete, data);
            }

            private static Parcel start(NxbOfflinePlaybackInfo info) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

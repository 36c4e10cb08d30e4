package com.cydara.nexdownload.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.cydara.nexdownload.DownloadConfig;
import com.cydara.nexdownload.client.IDownloadInterface;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

/**
 * Calls from a client into the download service, in the form the aidl tool generates.
 */
public interface IDownloadServerInterface extends IInterface {

    void registerClient(IDownloadInterface downloadClient) throws RemoteException;

    void unregisterClient() throws RemoteException;

    void startDownload(NxbOfflinePlaybackInfo info, DownloadConfig config, String cookie) throws RemoteException;

    void stopDownload(NxbInfo info) throws RemoteException;

    void removePending(NxbInfo info) throws RemoteException;

    void stopAllDownload(boolean toPendings) throws RemoteException;

    void resumeAllDownload() throws RemoteException;

    int getDownloadStatus(NxbInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadServerInterface {
        private static final String DESCRIPTOR = "com.cydara.nexdownload.server.IDownloadServerInterface";
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopDownload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removePending = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopAllDownload = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_resumeAllDownload = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getDownloadStatus = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadServerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadServerInterface) {
                return (IDownloadServerInterface) local;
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
            if (code < TRANSACTION_registerClient || code > TRANSACTION_getDownloadStatus) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerClient:
                    registerClient(IDownloadInterface.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterClient:
                    unregisterClient();
                    break;
                case TRANSACTION_startDownload:
                    NxbOfflinePlaybackInfo info = data.readInt() != 0 ? new NxbOfflinePlaybackInfo(data) : null;
                    DownloadConfig config = data.readInt() != 0 ? DownloadConfig.CREATOR.createFromParcel(data) : null;
                    startDownload(info, config, data.readString());
                    break;
                case TRANSACTION_stopDownload:
                    stopDownload(readInfo(data));
                    break;
                case TRANSACTION_removePending:
                    removePending(readInfo(data));
                    break;
                case TRANSACTION_stopAllDownload:
                    stopAllDownload(data.readInt() != 0);
                    break;
                case TRANSACTION_resumeAllDownload:
                    resumeAllDownload();
                    break;
                default:
                    int status = getDownloadStatus(readInfo(data));
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
            }
            reply.writeNoException();
            return true;
        }

        private static NxbInfo readInfo(Parcel data) {
            return data.readInt() != 0 ? NxbInfo.CREATOR.createFromParcel(data) : null;
        }

        private static class Proxy implements IDownloadServerInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerClient(IDownloadInterface downloadClient) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(downloadClient != null ? downloadClient.asBinder() : null);
                call(TRANSACTION_registerClient, data).recycle();
            }

            @Override
            public void unregisterClient() throws RemoteException {
                call(TRANSACTION_unregisterClient, start()).recycle();
            }

            @Override
            public void startDownload(NxbOfflinePlaybackInfo info, DownloadConfig config, String cookie) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, info);
                writeParcelable(data, config);
                data.writeString(cookie);
                call(TRANSACTION_startDownload, data).recycle();
            }

            @Override
            public void stopDownload(NxbInfo info) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, info);
                call(TRANSACTION_stopDownload, data).recycle();
            }

            @Override
            public void removePending(NxbInfo info) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, info);
                call(TRANSACTION_removePending, data).recycle();
            }

            @Override
            public void stopAllDownload(boolean toPendings) throws RemoteException {
                Parcel data = start();
                data.writeInt(toPendings ? 1 : 0);
                call(TRANSACTION_stopAllDownload, data).recycle();
            }

            @Override
            public void resumeAllDownload() throws RemoteException {
                call(TRANSACTION_resumeAllDownload, start()).recycle();
            }

            @Override
            public int getDownloadStatus(NxbInfo info) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, info);
                Parcel reply = call(TRANSACTION_getDownloadStatus, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeParcelable(Parcel data, Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }
        }
    }
}

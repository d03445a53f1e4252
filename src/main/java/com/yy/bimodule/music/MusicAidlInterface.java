/*
 * Defines a binder interface for controlling music playback (play, pause, resume, stop, query
 * state, enqueue) from another process. The service side extends MusicAidlStub, whose onTransact
 * decodes each transaction code and calls the matching method. The client side gets an object from
 * asInterface: the stub itself when in the same process, otherwise a MusicAidlProxy that packs
 * arguments into a Parcel and sends them through the remote IBinder. Both sides must agree on the
 * descriptor string, the transaction codes and the order in which each call's values are written
 * and read.
 */
package com.yy.bimodule.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through the proxy crosses a binder and can
 * fail in transport or in the remote process.
 */
public interface MusicAidlInterface extends IInterface {

    // 开始播放
    void play(String musicUrl) throws RemoteException;

    // 暂停
    void pause() throws RemoteException;

    // 继续播放
    void resume() throws RemoteException;

    // 停止播放
    void stop() throws RemoteException;

    // 是否播放中
    boolean isPlaying() throws RemoteException;

    // 当前url
    String getCurrentUrl() throws RemoteException;

    // 添加到播放列表
    void enqueue(String musicUrl) throws RemoteException;

    /**
     * Service-side base class; a subclass supplies the seven operations and is returned from the
     * service as the binder.
     */
    abstract class MusicAidlStub extends Binder implements MusicAidlInterface {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset and must be identical in stub and
         * proxy, since the proxy sends only the number.
         */
        static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getCurrentUrl = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_enqueue = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * Construct the stub at attach it to the interface.
         */
        public MusicAidlStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly.
            this.attachInterface(this, "com.yy.bimodule.music.IMusicAidlInterface");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * (no marshalling), and otherwise a new proxy wrapping the binder.
         */
        public static MusicAidlInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.bimodule.music.IMusicAidlInterface");
            if (((iin != null) && (iin instanceof MusicAidlInterface))) {
                return ((MusicAidlInterface) iin);
            }
            return new MusicAidlProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Must equal the token the proxy writes; enforceInterface rejects an incoming parcel
            // whose token does not match.
            String descriptor = "com.yy.bimodule.music.IMusicAidlInterface";
            switch (code) {
                // Answers the standard interface query with the descriptor and no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(descriptor);
                    // Reads happen in the same order the proxy writes: interface token first, then
                    // the URL.
                    String musicUrl = data.readString();
                    this.play(musicUrl);
                    // The status is written before any result so the proxy's readException runs
                    // first and the result follows it in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(descriptor);
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(descriptor);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy treats any nonzero value as
                    // true.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getCurrentUrl: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCurrentUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_enqueue: {
                    data.enforceInterface(descriptor);
                    String musicUrl = data.readString();
                    this.enqueue(musicUrl);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation; every method forwards to the remote binder held in this
         * field.
         */
        private static class MusicAidlProxy implements MusicAidlInterface {
            private IBinder remote;

            MusicAidlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void play(String musicUrl) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in the finally block,
                // even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    _data.writeString(musicUrl);
                    // Flags 0 make this a synchronous call that blocks until the remote side has
                    // written its reply.
                    remote.transact(TRANSACTION_play, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply, so failures in the remote
                    // method surface here as exceptions.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    remote.transact(TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    remote.transact(TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    remote.transact(TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, matching the stub's write order.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getCurrentUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    remote.transact(TRANSACTION_getCurrentUrl, _data, _reply, 0);
                    _reply.readException();
                    // Yields null when the remote side returned null, since writeString and
                    // readString carry null through.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void enqueue(String musicUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.bimodule.music.IMusicAidlInterface");
                    // Same layout as play; only the transaction code differs.
                    _data.writeString(musicUrl);
                    remote.transact(TRANSACTION_enqueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}

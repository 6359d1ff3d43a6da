/*
 * Declares binder interface f, which has one no-argument method a that returns a string. A Stub
 * serves as the base for a local implementation, and a Proxy makes the call across processes
 * through transaction 1.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.charge.decode.XorCipher;

public interface f extends IInterface {
    String a();

    abstract class Stub extends Binder implements f {
        public Stub() {
            // Registering itself under the descriptor lets queryLocalInterface find this object
            // when the binder lives in the same process.
            this.attachInterface(this, XorCipher.decrypt(new byte[]{}, 117));
        }

        // Returns the local implementation if the binder has one, otherwise a proxy to it.
        public f asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local object implementing f is used directly; any other binder, including one
            // whose local interface is of another type, gets a Proxy.
            IInterface local = iBinder.queryLocalInterface(XorCipher.decrypt(new byte[]{}, 253));
            if (local instanceof f) {
                return (f) local;
            }
            return new f.Proxy(iBinder);
        }
    }

    /**
     * Forwards calls to the remote binder.
     */
    class Proxy implements f {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String a() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result = null;
            try {
                _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, 39));
                // Sends transaction 1 with only the interface token; the reply carries either the
                // string or an exception.
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable t) {
                // Any failure, remote or local, is printed and leaves _result null, so a returns
                // null.
                t.printStackTrace();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}

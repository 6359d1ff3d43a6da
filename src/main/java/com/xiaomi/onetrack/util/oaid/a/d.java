/*
 * Defines binder interface d, whose Stub.asInterface wraps an IBinder for calls across processes.
 * Its Proxy sends one request carrying three strings and reads back one string. Callers pass an
 * IBinder to asInterface and then call a on the returned object.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.charge.internal.support.decode.StringDecoder;
import app.charge.decode.XorCipher;

public interface d extends IInterface {
    abstract class Stub extends Binder implements d {

        /**
         * Returns the local implementation if the binder has one, otherwise a proxy to it.
         */
        public static d asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before calling a.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder.decrypt2(new byte[]{}, 108));
            // A same-process object implementing d is returned directly and called without
            // marshalling; any other binder gets a Proxy.
            if (((iin != null) && (iin instanceof d))) {
                return ((d) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Forwards calls to the remote binder.
         */
        public static class Proxy implements d {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String a(String pkg, String token, String appId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The remote side reads the token and then pkg, token and appId in this order,
                    // so reordering these writes breaks the call; transaction code 1 selects the
                    // method.
                    _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, 127));
                    _data.writeString(pkg);
                    _data.writeString(token);
                    _data.writeString(appId);
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows an error reported by the remote side; it and any
                    // transact failure are caught, printed and turned into a null result.
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, even on
                    // failure.
                    _data.recycle();
                    _reply.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

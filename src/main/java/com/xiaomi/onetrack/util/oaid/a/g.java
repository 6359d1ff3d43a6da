/*
 * Declares binder interface g with four calls: a boolean query, a string query, a second boolean
 * and a void command. Its nested Stub.Proxy turns a, b and d into binder transactions with codes
 * 2, 3 and 6. Each transaction writes only the interface token and recycles both parcels in
 * finally. c answers false locally without a transaction. Every failure is caught, so callers get
 * false, null or nothing instead of an exception.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.charge.decode.XorCipher;

public interface g extends IInterface {
    boolean a();

    String b();

    boolean c();

    void d();

    abstract class Stub extends Binder implements g {

        /**
         * Forwards calls to the remote binder.
         */
        public static class Proxy implements g {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            // True when the remote side answers with 0.
            @Override
            public boolean a() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try {
                    _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, 253));
                    // Code 2: any failure in token writing, transact or reading leaves result at
                    // false.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = 0 == _reply.readInt();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String b() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, 218));
                    // Code 3 returns the reply string; unlike a, failures are swallowed without
                    // printing, leaving null.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Throwable t) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void d() {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();


                try {
                    _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, 28));
                    // Code 6 expects no payload back. readException still runs so a remote error
                    // is raised, but the empty catch discards it.
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();

                } catch (Throwable t) {

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean c() {
                // Answers locally without contacting the remote binder.
                return false;
            }
        }
    }
}

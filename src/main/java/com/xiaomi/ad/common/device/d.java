/*
 * Lazily builds one shared instance that loads a class by decoded name through reflection, looks
 * up one of its methods taking a Context, and computes an identifier string once in the
 * constructor. The identifier is read first from an i store made on the application context. If
 * nothing is stored, the reflective method is invoked and its result is written back. a() returns
 * the value fixed at construction, so later calls to b with another Context reuse the first
 * result.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.common.system.android.storage.LogUtils;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import guard.core.text.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class d {
    public static final String f = null;
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public i d;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;

    public d(Context context) {
        String className = StringDecoder.decrypt2(new byte[]{}, 59);
        try {
            // If loading or instantiating fails, the exception is ignored and b or a stays null;
            // the lookup and invocation below then fall back.
            this.b = Class.forName(className);
            this.a = this.b.newInstance();
        } catch (Exception e) {
        }
        this.c = a(this.b, XorCipher.decrypt(new byte[]{}, 66), Context.class);
        this.e = a(context);
    }

    /**
     * Returns null instead of throwing when the method is missing, or when clazz is null, because
     * the resulting NullPointerException is caught too.
     */
    private Method a(Class<?> clazz, String name, Class<?>... params) {
        Method method;
        try {
            method = clazz.getMethod(name, params);
        } catch (Exception e) {
            method = null;
        }
        return method;
    }

    /**
     * Double-checked locking on the volatile field g builds only one instance even with concurrent
     * callers; only the first caller's Context is used.
     */
    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    /**
     * Creates the i store once, on the application context, and reuses it on later calls.
     */
    private i c(Context context) {
        if (this.d == null) {
            this.d = new i(context.getApplicationContext(), XorCipher.decrypt(new byte[]{}, 158));
        }
        return this.d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        // the stored value is used first; otherwise it is fetched by reflection and stored
        String idString = c(context).a(StringDecoder.decrypt2(new byte[]{}, 12), (String) null);
        if (idString == null) {
            idString = a(context, this.c);
            c(context).b(XorCipher.decrypt(new byte[]{}, 5), idString);
        }
        // A value equal to this decoded sentinel is reported as null, though it stays in the
        // store.
        if (TextUtils.equals(idString, XorCipher.decrypt(new byte[]{}, 83))) {
            return null;
        }
        return idString;
    }

    /**
     * Falls back to decoded default strings when the instance or method is missing, when the call
     * throws, or when it returns anything other than a String.
     */
    private String a(Context context, Method method) {
        if (this.a == null || method == null) {
            return StringDecoder.decrypt2(new byte[]{}, 64);
        }
        try {
            Object result = method.invoke(this.a, context);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            LogUtils.error(XorCipher.decrypt(new byte[]{}, 130), XorCipher.decrypt(new byte[]{}, 98), e);
        }
        return XorCipher.decrypt(new byte[]{}, 200);
    }

    public String a() {
        return this.e;
    }
}

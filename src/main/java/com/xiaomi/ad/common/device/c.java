/*
 * Subclass of a whose instance method returns the identifier held by the d singleton; the static
 * check needs l.a to give non-empty text for both decoded keys.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import guard.core.text.codec.impl.StringDecoder;

public class c extends a {
    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decrypt2(new byte[]{}, 63))) && !TextUtils.isEmpty(l.a(StringDecoder.decrypt2(new byte[]{}, 182)));
    }

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }
}

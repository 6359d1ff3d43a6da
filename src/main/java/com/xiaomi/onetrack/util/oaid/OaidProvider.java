/*
 * One shared instance whose getOaid returns "" whatever context it is given. Every caller
 * therefore sees an empty id and must handle that.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

/**
 * The device maker's anonymous device id (OAID). Reading it takes the maker's id service, reached
 * through the binder proxies in {@code oaid.a}; this app binds none, so there is no id: "".
 */
public class OaidProvider {
    private static final OaidProvider INSTANCE = new OaidProvider();

    private OaidProvider() {
    }

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}

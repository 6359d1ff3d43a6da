/*
 * LoginWithTypeRunnable passes this callback, together with the login type, to a plugin's onError;
 * when a result arrives, it fills a new map from the params.
 */
package com.alvarex.social;

import java.util.HashMap;

import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;

public class LoginWithTypeCallback implements ParamsCallback {
    public final LoginWithTypeRunnable owner;

    public LoginWithTypeCallback(LoginWithTypeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ParamsHolder params) {
        params.fillParams(new HashMap<>());
    }
}

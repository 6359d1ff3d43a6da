/*
 * LoginRunnable gives this callback to a plugin's register method; when a result arrives, it
 * copies the params into a new map that is then dropped.
 */
package com.alvarex.social;

import java.util.HashMap;

import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;

public class LoginCallback implements ParamsCallback {
    public final LoginRunnable owner;

    public LoginCallback(LoginRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ParamsHolder params) {
        params.fillParams(new HashMap<>());
    }
}

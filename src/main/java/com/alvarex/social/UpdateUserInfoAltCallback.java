/*
 * UpdateUserInfoRunnable gives this callback to a plugin's queryStatus for any type other than 0;
 * when a result arrives, it fills a new map from the params.
 */
package com.alvarex.social;

import java.util.HashMap;

import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;

public class UpdateUserInfoAltCallback implements ParamsCallback {
    public final UpdateUserInfoRunnable owner;

    public UpdateUserInfoAltCallback(UpdateUserInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ParamsHolder params) {
        params.fillParams(new HashMap<>());
    }
}

/*
 * UpdateUserInfoRunnable gives this callback to a plugin's updateUserInfo when type is 0; when a
 * result arrives, it fills a new map from the returned params.
 */
package com.alvarex.social;

import java.util.HashMap;

import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;

public class UpdateUserInfoCallback implements ParamsCallback {
    public final UpdateUserInfoRunnable owner;

    public UpdateUserInfoCallback(UpdateUserInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ParamsHolder params) {
        params.fillParams(new HashMap<>());
    }
}

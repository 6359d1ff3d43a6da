/*
 * Registers the shared ActionReceiver for two broadcast actions. init creates a single registry
 * whose constructor hands the registration to ExecutorUtil, so it runs in the background and only
 * for the first init call. register performs the same registration at once on whatever context it
 * is given, each time it is called.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.ExecutorUtil;

import app.charge.decode.strings.decoder.ObfuscatedStringsHelper;

public class ReceiverRegistry {
    private static final String ACTION_NAME = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 64);
    /**
     * One receiver object is shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static ReceiverRegistry instance;

    private ReceiverRegistry(final Context context) {
        // Registering on the application context keeps the receiver from being tied to the
        // lifetime of the caller's component.
        final Context app = context.getApplicationContext();
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                registerReceiver(app);
            }
        });
    }

    /**
     * Only the first call, made while instance is null, creates a registry and schedules
     * registration; later calls do nothing, even with a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    /**
     * Registers synchronously on the caller's thread. It does not check whether the receiver is
     * already registered.
     */
    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 131));
        filter.addAction(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 190));
        context.registerReceiver(receiver, filter);
    }
}

/*
 * A Runnable that passes its item list to ConfigStore.writeEntries for the given store, on
 * whatever thread runs it. When debug logging is on, it logs the list first.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringguard.core.internal.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class DataBatchTask implements Runnable {

    public final ConfigStore store;
    /**
     * The constructor keeps the caller's list by reference and makes no copy, so anything the
     * caller changes before run shows up in what is written.
     */
    public final ArrayList items;

    public DataBatchTask(ConfigStore store, ArrayList items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public void run() {
        if (Logger2.DEBUG) {
            Logger2.debug(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 11)/*@formatter:on*/, StringDecoder.decrypt2(new byte[]{}, 239) + items);
        }
        ConfigStore.writeEntries(store, items);
    }
}

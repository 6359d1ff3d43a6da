/*
 * Plain holder for one cached configuration record (its name, sample rate, expiry time, raw
 * content and parsed JSON config), with a toString that joins every field into one readable line.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONObject;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class CacheEntry {
    public String name;
    public long sampleRate;
    public long expireTime;
    public String content;
    public JSONObject config;

    @Override
    public String toString() {
        return XorCipher.decrypt(new byte[]{}, 90) + this.name + '\'' + XorCipher.decrypt(new byte[]{}, 136) + this.sampleRate + XorCipher.decrypt(new byte[]{}, 157) + this.expireTime + StringDecoder.decrypt(new byte[]{}, 74) + this.content + '\'' + StringDecoder.decrypt(new byte[]{}, 7) + this.config + '\'' + '}';
    }
}

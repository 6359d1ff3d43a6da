/*
 * File helpers that check a path exists, write a string with a decoded suffix, read a whole file
 * into a String, and write bytes with cleanup on failure. Streams are closed through b.a, which
 * skips null and ignores errors on close, so closing never hides the result.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import app.common.system.android.storage.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.charge.decode.XorCipher;

public final class a {
    /**
     * Log tag used when the byte-writing method fails.
     */
    public static final String a = XorCipher.decrypt(new byte[]{}, 43);

    public static boolean a(String str) {
        return !TextUtils.isEmpty(str) && new File(str).exists();
    }

    /**
     * The decoded suffix is appended before encoding with the platform default charset; null data
     * writes nothing and returns false.
     */
    public static boolean a(String data, File file) {
        if (data != null) {
            return a((data + XorCipher.decrypt(new byte[]{}, 151)).getBytes(), file);
        }
        return false;
    }

    /**
     * Allocates a buffer of the size that available() reports and fills it with one read, then
     * decodes it with the default charset. It returns null for a null file, or when opening or
     * reading throws an IOException.
     */
    public static String a(File file) {
        String content = null;
        if (file == null) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            FileInputStream inputStream2 = new FileInputStream(file);
            try {
                byte[] data = new byte[inputStream2.available()];
                inputStream2.read(data);
                content = new String(data);
                b.a((Closeable) inputStream2);
            } catch (IOException e) {
                inputStream = inputStream2;
                try {
                    e.printStackTrace();
                    b.a((Closeable) inputStream);
                    return content;
                } catch (Throwable th) {
                    b.a((Closeable) inputStream);
                    throw th;
                }
            } catch (Throwable th2) {
                b.a((Closeable) inputStream2);
                throw th2;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return content;
        }
        return content;
    }

    /**
     * Returns true only after both write and flush succeed. Null bytes return false without
     * touching dest. Any exception is logged, and the stream is closed in finally whether or not
     * writing worked.
     */
    public static boolean a(byte[] bytes, File dest) {
        boolean success = false;
        if (bytes == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            out.write(bytes);
            out.flush();
            success = true;
        } catch (Exception e) {
            LogUtils.error(a, XorCipher.decrypt(new byte[]{}, 101), e);
            // a partly written file is removed
            if (dest.exists()) {
                dest.delete();
            }
        } finally {
            b.a(out);
        }
        return success;
    }
}

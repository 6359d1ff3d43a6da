/*
 * Stream and byte utilities: a close that skips null and ignores errors, a full read of an
 * InputStream into a byte array, and lowercase hex encoding of bytes.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import guard.core.text.codec.impl.StringDecoder;

public final class b {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads in 8192-byte chunks until read returns 0 or -1, and returns null if reading throws.
     * The input stream is closed in finally in every case, so callers must not reuse it.
     */
    public static byte[] a(InputStream in) {
        int bytesRead;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                bytesRead = in.read(buffer, 0, buffer.length);
                if (bytesRead <= 0) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // the cast picks the Closeable overload instead of this method
            a((Closeable) in);
            a(out);
        }
    }

    /**
     * Masking with 0xff stops negative bytes from sign-extending, so -1 gives ff rather than a
     * long value; null input gives an empty string.
     */
    public static String a(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte byteInput : bytes) {
            String hex = Integer.toHexString(byteInput & 0xff);
            // each byte is padded to two characters
            while (hex.length() < 2) {
                hex = StringDecoder.decrypt2(new byte[]{}, 179) + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}

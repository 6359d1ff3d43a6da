/*
 * Reads an asset completely into memory and decodes it as UTF-8; any read failure gives an empty
 * string instead.
 */
package app.common.system.android.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    /** The text of an asset, or "" when it cannot be read. */
    public static String readAsset(String path, Context context) {
        // Try-with-resources closes the stream even when a read fails part way through.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies at most 4096 bytes per read until read returns -1; a 10,000-byte asset needs
            // at least three reads.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

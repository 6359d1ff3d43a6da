/*
 * Starts an activity to view a given file, building its Uri and MIME type differently by Android
 * version; a null file is ignored.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

import java.io.File;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri resultUri;
            String type;
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(StringDecoder.decrypt2(new byte[0], 245));
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read
                // the content Uri.
                intent.setFlags(1);
                resultUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decrypt2(new byte[0], 49), file);
                type = StringDecoder.decrypt2(new byte[0], 255);
            } else {
                intent = new Intent(XorCipher.decrypt(new byte[0], 68));
                resultUri = Uri.fromFile(file);
                type = XorCipher.decrypt(new byte[0], 170);
            }
            intent.setDataAndType(resultUri, type);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed when context is not an Activity.
            // If no app handles the intent, startActivity throws ActivityNotFoundException.
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }
}

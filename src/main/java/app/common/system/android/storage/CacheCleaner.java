/*
 * Empties this app's storage by walking directory trees depth-first and deleting their files and
 * then the directories themselves. Every clear method funnels into deleteRecursive. clearAll runs
 * each directory cleaner and then any extra paths, and it logs each deletion through Log.i.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

import java.io.File;

/**
 * Deletes the cache, files and data directories of this app
 */
public class CacheCleaner {

    public static void clearCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void clearAll(Context context, String... paths) {
        // The steps are independent, so a failure inside one directory is logged and does not stop
        // the later cleaners.
        clearCacheDir(context);
        clearExternalCache(context);
        clearAppDataDir(context);
        clearDataDir(context);
        clearFilesDir(context);
        for (String path : paths)
            clearPath(path);
    } // end clearAll


    public static void clearAppDataDir(Context context) {
        // The path is a prefix from StringDecoder.decrypt2, then the package name, then a suffix
        // from XorCipher.decrypt.
        deleteRecursive(new File(StringDecoder.decrypt2(new byte[]{}, 164) + context.getPackageName() + XorCipher.decrypt(new byte[]{}, 251)));
    }

    public static void deleteRecursive(File fileOrDirectory) {


        if (fileOrDirectory == null)
            return;

        // Only an existing, listable directory is processed, so a plain file path or a missing
        // path does nothing.
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles()) {
                final String path = XorCipher.decrypt(new byte[]{}, 139) + child.getPath();
                Log.i(StringDecoder.decrypt2(new byte[]{}, 204), path);
                try {
                    final boolean res;
                    if (child.isDirectory()) {
                        deleteRecursive(child);
                        // Subdirectories are emptied and removed by the recursive call, so the
                        // result log below covers only plain files.
                        continue;
                    } else
                        res = child.delete();
                    Log.i(StringDecoder.decrypt2(new byte[]{}, 161), XorCipher.decrypt(new byte[]{}, 13) + res);
                } catch (Exception e) {
                    // A failure on one child is logged and the loop moves on to the next sibling.
                    Log.i(StringDecoder.decrypt2(new byte[]{}, 13), StringDecoder.decrypt2(new byte[]{}, 128) + e.toString());
                }
            } // end for
            // The directory is removed once its children are handled, and the result is ignored,
            // so it quietly stays if any child could not be deleted.
            fileOrDirectory.delete();
        }// end if
    }// end deleteRecursive

    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static void clearDataDir(Context context) {
        deleteRecursive(new File(StringDecoder.decrypt2(new byte[]{}, 82) + context.getPackageName() + XorCipher.decrypt(new byte[]{}, 4)));
    }


    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state equals the decoded string, and
        // a null directory is absorbed by deleteRecursive.
        if (Environment.getExternalStorageState().equals(StringDecoder.decrypt2(new byte[]{}, 204))) {
            deleteRecursive(context.getExternalCacheDir());
        } // end if
    }


    public static void clearPath(String path) {
        deleteRecursive(new File(path));
    }
}

/*
 * Checks that FileOpener.openFile starts an activity for a file in the app's files directory. The
 * file is passed as a content URI under the app's file provider authority instead of as a path,
 * with flags that let the receiving app read it and that allow the start from a non-activity
 * context.
 */
package app.common.system.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileOpenerTest {

    @Test
    public void opensAFileThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file must exist before it is opened; createNewFile returns false when the file is
        // already there, and the test then fails.
        File file = new File(app.getFilesDir(), "update.apk");
        assertTrue(file.createNewFile());
        FileOpener.openFile(app, file);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.jh.nxrs.mi/files/update.apk", started.getData().toString());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

/*
 * Follows DialogUtils from its first dialog to the exit confirmation on a MainActivity. The first
 * dialog's positive button opens a second dialog whose message names the version. Confirming that
 * one deletes the files under the app's files and cache directories, finishes the activity and
 * calls System.exit. A SecurityManager that throws on exit turns the exit into an exception the
 * test can catch, so it can check the status and the files afterwards.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jh.nxrs.mi.MainActivity;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /** Stops System.exit so the test can see what the confirm path did before it. */
    static class ExitCaught extends SecurityException {
        /**
         * The status that was passed to System.exit, kept for the assertion.
         */
        final int status;
        ExitCaught(int status) { this.status = status; }
    }

    @Test
    @SuppressWarnings("removal")
    public void confirmingTheExitDialogClearsTheAppsFilesAndQuits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One file in a subdirectory of the files directory and one in the cache directory, so the
        // deletion must reach nested files and both directories.
        File saved = new File(activity.getFilesDir(), "save/slot1.dat");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        File cached = new File(activity.getCacheDir(), "img.png");
        assertTrue(cached.createNewFile());

        DialogUtils.showFirstDialog(activity);
        // the button labels are hidden strings (""), so the buttons are not shown: click them directly
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(exit).getMessage().toString().contains("Version 1.0"));

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission means only the exit is stopped, and the rest of the
            // click's work runs as usual.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new ExitCaught(status); }
        });
        try {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if the click and the queued main-thread work returned without calling
            // exit.
            fail("the app did not quit");
        } catch (ExitCaught e) {
            assertEquals(0, e.status);
        } finally {
            // Restoring the earlier manager keeps the throwing check on exit from outliving this
            // test.
            System.setSecurityManager(before);
        }
        assertFalse(saved.exists());
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }
}

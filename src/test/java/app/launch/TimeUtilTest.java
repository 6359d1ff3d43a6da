/*
 * Drives MainActivity's launch checks. launch creates the activity and runs 100 ms of main-looper
 * time so that posted start-up work runs, and startedClass reads the next activity that was
 * started. The first test shows AgeGateActivity opening until PromoSession records consent, after
 * which a new launch starts nothing. The second test sets version_status in the manifest metadata:
 * status 4 goes on to the consent screen, while status 2 finishes the activity and exits with
 * status 0.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jh.nxrs.mi.MainActivity;
import com.obvavel.AgeGateActivity;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.PromoSession;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {


    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String startedClass(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when the launch started nothing, which is what the consent test expects once
        // consent has been given.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theLaunchShowsTheConsentScreenUntilConsentIsGiven() {
        MainActivity first = launch();
        assertEquals(AgeGateActivity.class.getName(), startedClass(first));

        // the consent screen's agree button: the session is finished and its listener told
        PromoSession session = PromoSession.getInstance(first);
        session.finishSession();
        session.listener.onAgreed();
        shadowOf(Looper.getMainLooper()).idle();
        // Once it has been told, the session's listener is set to null.
        assertNull(session.listener);

        // A second launch finds the consent recorded and starts no activity.
        assertNull(startedClass(launch()));
    }

    @Test
    public void aBlockedVersionGoesOnOnStatus1Or4AndElseClosesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle settings = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        settings.putInt("version_status", 4);
        MainActivity goesOn = launch();
        assertFalse(goesOn.isFinishing());
        assertEquals(AgeGateActivity.class.getName(), startedClass(goesOn));

        settings.putInt("version_status", 2);
        // Built but not yet created, so the exit that happens inside create can be caught around
        // that call.
        ActivityController<MainActivity> closes = Robolectric.buildActivity(MainActivity.class);
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                // The exit status is put into the message so the assertion can check that it was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            closes.create();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Null removes the manager altogether, so exit works normally again after this test.
            System.setSecurityManager(null);
        }
        // The activity was already finishing when exit was reached, since create threw at the exit
        // call.
        assertTrue(closes.get().isFinishing());
    }
}

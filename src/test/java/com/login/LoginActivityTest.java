/*
 * Tests the path from the launch's real-name check to LoginActivity and on to AgentManager. It
 * sets login_required in the app metadata, resets the checker and marks consent as given. It loads
 * the sign-in plug-in through the private loadPlugin and signs out so no result is stored. It then
 * launches MainActivity, expects it to start LoginActivity, and starts that screen with the same
 * intent; the screen must sign in and finish.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvarex.social.AgentManager;
import com.auth.RealNameChecker;
import com.jh.nxrs.mi.MainActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.PromoSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRealNameCheckOpensTheSignInScreenWhichSignsInThroughAgentManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("login_required", "true");
        RealNameChecker.inited = false;
        PromoSession.getInstance(app).finishSession(); // consent given at an earlier launch
        // The descriptor's folder and tag are hidden (AgentManager:104, :116): load the named plug-in as init would.
        AgentManager manager = AgentManager.getInstance();
        Method loadPlugin = AgentManager.class.getDeclaredMethod("loadPlugin", String.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(manager, "com.sdk.login.SdkPlugin");
        int agent = manager.getAgent(1).getVersionCode();
        // Signing out first means a non-null result at the end can only come from the login
        // screen, not from an earlier sign-in.
        manager.logout(agent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getLoginResult(agent));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the launch sequence's steps
        // getNextStartedActivity returns null if the launcher started nothing, and the next line
        // would then fail.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        // Started with the exact intent the launcher sent, so any extras it carries reach
        // LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        // Idled so the sign-in result delivered through the main looper is stored before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.getLoginResult(agent));
        assertTrue(login.isFinishing());
    }
}

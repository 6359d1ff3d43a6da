/*
 * Tests AgentManager, which loads sign-in plug-ins and routes calls to them. The first test loads
 * the plug-in that the login_plugin.xml asset names through the private loadPlugin. It then signs
 * in with the caller's callback, signs out, and signs in again with the manager's own callback,
 * checking the stored result each time. The second test adds a plug-in straight to a new manager's
 * list and checks that each activity lifecycle call reaches the plug-in method of the same name,
 * in order.
 */
package com.alvarex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.sdk.login.SdkPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.ParamsHolder;
import app.common.system.android.storage.AssetReader;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    private static final String PLUGIN = "com.sdk.login.SdkPlugin";

    @Test
    public void aLoginReachesTheCallersCallbackAndALogoutReachesThePlugIn() throws Exception {
        // Ties the constant to the asset: the plug-in loaded below must be the one the descriptor
        // names.
        assertTrue(AssetReader.readAsset("login_plugin.xml", RuntimeEnvironment.getApplication()).contains(PLUGIN));
        // The descriptor's folder and tag are hidden (AgentManager:104, :116): load the named plug-in as init would.
        AgentManager manager = AgentManager.getInstance();
        Method loadPlugin = AgentManager.class.getDeclaredMethod("loadPlugin", String.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(manager, PLUGIN);
        // Every later call addresses the loaded agent by its getVersionCode().
        int agent = manager.getAgent(1).getVersionCode();

        ParamsHolder[] delivered = new ParamsHolder[1];
        manager.login(agent, params -> delivered[0] = params);
        // The result comes through the main looper, so the looper is idled before delivered[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> login = new HashMap<>();
        // fillParams copies the account fields into the map; code 0 and a non-empty map mark a
        // successful sign-in, and the manager must store an equal map.
        delivered[0].fillParams(login);
        assertEquals(0, delivered[0].getCode());
        assertFalse(login.isEmpty());
        assertTrue(manager.isLogined(agent));
        assertEquals(login, manager.getLoginResult(agent));

        // Sign-out clears the signed-in flag and the stored result, but the agent stays supported.
        manager.logout(agent);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLogined(agent));
        assertTrue(manager.isSupportSocialAgent(agent)); // signed in or not
        assertNull(manager.getLoginResult(agent));

        // Without a caller's callback the result is still stored; a map equal to the first one
        // shows the plug-in signs in the same account again.
        manager.login(agent); // the manager's own callback takes the result
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLogined(agent));
        assertEquals(login, manager.getLoginResult(agent)); // the same account
    }

    @Test
    public void eachActivityStepReachesThePlugInsStepOfTheSameName() {
        List<String> steps = new ArrayList<>();
        // A fresh manager rather than the singleton, so only this anonymous plug-in receives the
        // calls.
        AgentManager manager = new AgentManager();
        AgentManager.getAgents(manager).add(new SdkPlugin() {
            @Override public void onInit(Activity activity) { steps.add("create"); }
            @Override public void onStart(Activity activity) { steps.add("start"); }
            @Override public void onRestart(Activity activity) { steps.add("restart"); }
            @Override public void onResume(Activity activity) { steps.add("resume"); }
            @Override public void onPause(Activity activity) { steps.add("pause"); }
            @Override public void onSaveInstanceState(Activity activity, Bundle bundle) { steps.add("save"); }
        });
        // Null activities are enough because the plug-in ignores them; restart comes last, after
        // save, so a match shows the calls are mapped by name.
        manager.activityOnCreate(null);
        manager.activityonStart(null);
        manager.activityOnResume(null);
        manager.activityOnPause(null);
        manager.activityOnSaveInstanceState(null, new Bundle());
        manager.activityOnRestart(null);
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "save", "restart"), steps);
    }
}

/*
 * Checks the app's start under Robolectric and how the launcher activity's lifecycle reaches app
 * services. It asserts that the application is a GameApplication, that AppContextHolder is ready
 * and that EventManager holds the application context. It then drives MainActivity through resume,
 * pause and destroy, checking the current activity, the usage timer's seconds and the final
 * lifecycle state. The println lines only report to the test output.
 */
package com.jh.nxrs.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import androidx.lifecycle.Lifecycle;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import com.welnofen.ServiceRegistry;

import app.ads.display.EventBridge;
import app.ads.display.EventManager;
import app.ads.display.UsageTimer;
import app.bootstrap.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {


    @Test
    public void theAppStartsAndTheServicesFollowTheLauncherActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(AppContextHolder.getInstance().isReady());
        assertSame(RuntimeEnvironment.getApplication(), EventManager.getInstance().context);

        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName()
                + " with services " + new ServiceRegistry().getServices().keySet());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        System.out.println("launcher activity " + activity.getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // AppContextHolder must track the resumed activity as the current one.
        assertSame(activity, AppContextHolder.getInstance().getCurrentActivity());

        // resume started the usage timer through LifecycleForwarder and EventManager; pause adds the time played
        UsageTimer timer = EventBridge.getInstance().modules.get(0);
        // Moving the shadow clock 5 s ahead before pause makes the played time exactly 5 without
        // any real waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        assertEquals(5, timer.totalSeconds);

        controller.stop().destroy();
        System.out.println("launcher activity " + activity.getLifecycle().getCurrentState()
                + ", usage timer " + timer.totalSeconds + " s");
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }
}

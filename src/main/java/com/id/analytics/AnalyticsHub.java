/*
 * Routes app lifecycle callbacks and analytics calls to a list of AnalyticsBase plugins, and
 * copies some of them to EventManager through trackEvent. Only applicationAttachBaseContext fills
 * that list. It reads XML descriptors from assets, takes one class name from each, and creates an
 * instance of each distinct class that is an AnalyticsBase. Every other forwarding method loops
 * over the list, so calls made before that load reach no plugin. The plain-id event overload turns
 * a prefixed id into a map event with play-time parameters, and limitedEvent adds device readings
 * to the data before sending it to plugins only.
 */
package com.id.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tentpn.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.charge.decode.text.cipher.StringDecoder;
import app.net.download.core.base.SingletonBase;
import app.common.system.android.storage.UsageTimer;
import app.common.system.android.storage.AssetTextLoader;
import app.common.system.android.storage.MmkvStore;
import app.ads.display.EventManager;
import app.charge.decode.XorCipher;
import app.core.util.AnalyticsBase;
import app.core.common.res.strings.ObfuscatedStringsHelper;

public class AnalyticsHub extends SingletonBase {

    /**
     * Holds plugins in the order their classes were first named by the descriptors, and every
     * forwarding method calls them in that order.
     */
    private final List<AnalyticsBase> pluginList = new ArrayList<>();

    // -1: not checked yet, 0: EventManager unavailable, 1: EventManager available
    private int initState = -1;

    /**
     * Guards init so its body runs at most once per hub instance.
     */
    private boolean initialized = false;

    // Reads the plugin descriptors (XML) and instantiates every distinct plugin class they name.
    private void loadPlugins(Context context) {
        // Holds class names in first-seen order; the contains check below keeps a class named by
        // several descriptors from being created more than once.
        List<String> adapterList = new ArrayList<>();
        try {
            // A null or empty descriptor list returns at once, before any plugin is created, so
            // the plugin list stays as it was.
            List<String> descriptorList = AssetTextLoader.loadAssetEntries(context, ObfuscatedStringsHelper.getInstance().getPrefsName(XorCipher.decrypt(new byte[]{}, 158)));
            if (descriptorList == null || descriptorList.size() == 0) {
                return;
            }
            for (String descriptor : descriptorList) {
                // Each descriptor string is parsed as a whole XML document. A malformed descriptor
                // throws SAXException, which ends the loop, so later descriptors are skipped while
                // names already gathered are still loaded below.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(descriptor.getBytes()));
                Element element = document.getDocumentElement();
                if (element == null) {
                    continue;
                }
                NodeList classNodes = element.getElementsByTagName(XorCipher.decrypt(new byte[]{}, 162));
                // Only the first matching element is used; item(0) gives null when there is none,
                // and the null check below skips that descriptor.
                Element classElement = (Element) classNodes.item(0);
                if (classElement != null && !adapterList.contains(classElement.getTextContent())) {
                    adapterList.add(classElement.getTextContent());
                }
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (ParserConfigurationException parserConfigurationException) {
            parserConfigurationException.printStackTrace();
        } catch (SAXException saxException) {
            saxException.printStackTrace();
        }

        // Runs outside the try, so names gathered before a parse or IO failure are still turned
        // into plugins.
        for (String adapter : adapterList) {
            loadPlugin(adapter, context);
        }
    }

    /**
     * Loads one class through the hub's own class loader and appends a new instance when it is
     * assignable to AnalyticsBase. A missing class, a non-plugin class, or a constructor that is
     * absent or throws leaves the list unchanged without reporting anything.
     */
    private void loadPlugin(String entryName, Context context) {
        if (entryName == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class pluginClass = classLoader.loadClass(entryName);
            if (AnalyticsBase.class.isAssignableFrom(pluginClass)) {
                pluginList.add((AnalyticsBase) pluginClass.newInstance());
                return;
            }
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Returns the single instance that SingletonBase keeps for this class.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
    }

    /**
     * Probes EventManager on the first call only. initState is set to 0 before the probe, so if
     * getInstance throws anything, including an Error, it stays 0 and later calls skip
     * EventManager without probing again.
     */
    public void trackEvent(String eventId, HashMap<String, String> parameters) {
        if (initState == -1) {
            initState = 0;
            try {
                EventManager.getInstance();
                initState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (initState == 1) {
            EventManager.getInstance().keyBehaviorEvent(eventId, parameters);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onResume(activity);
        }
    }

    /**
     * Each call reads the descriptors again and appends new instances, and only after that load do
     * the plugins receive this callback.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for (AnalyticsBase plugin : pluginList) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double coins, int time) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.bonus(coins, time);
        }
    }

    public void bonus(String eventId, int num, double payAmount, int time) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.bonus(eventId, num, payAmount, time);
        }
    }

    public void buy(String eventId, int num, double payAmount) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.buy(eventId, num, payAmount);
        }
    }

    /**
     * The catch wraps the whole loop, so a plugin that throws keeps the later plugins from getting
     * this call, but the error never reaches the caller.
     */
    public void crashUpload(String eventId, HashMap<String, Object> eventData) {
        try {
            for (AnalyticsBase plugin : pluginList) {
                plugin.crashUpload(eventId, eventData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void event(Context context, String eventId) {
        // Ids with the decoded prefix get play-time parameters and go through the map overload.
        // Any other id goes to plugins as a bare id and to EventManager with null parameters.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decrypt2(new byte[]{}, 117))) {
            HashMap<String, String> parameters = new HashMap<>();
            int playTime = UsageTimer.sharedInstance().getElapsedSeconds();
            String consumedPlayTime;
            // Example: 55 elapsed seconds gives "40" under one key plus a fixed flag entry, while
            // 12 seconds gives "12" under a different key.
            if (playTime > 40) {
                consumedPlayTime = "" + 40;
                parameters.put(StringDecoder.decrypt2(new byte[]{}, 54), consumedPlayTime);
                parameters.put(XorCipher.decrypt(new byte[]{}, 68), StringDecoder.decrypt2(new byte[]{}, 218));
            } else {
                consumedPlayTime = "" + playTime;
                parameters.put(StringDecoder.decrypt2(new byte[]{}, 17), consumedPlayTime);
            }
            // The uncapped elapsed seconds are always added under their own key, so the 55-second
            // case also carries "55".
            consumedPlayTime = "" + playTime;
            parameters.put(XorCipher.decrypt(new byte[]{}, 207), consumedPlayTime);
            event(context, eventId, parameters);
        } else {
            for (AnalyticsBase plugin : pluginList) {
                plugin.event(context, eventId);
            }
            this.trackEvent(eventId, null);
        }
    }

    /**
     * A null eventData falls back to the id-only overload. Otherwise plugins get the raw string,
     * and EventManager gets a one-entry map keyed by the event id itself.
     */
    public void event(Context context, String eventId, String eventData) {
        if (eventData == null) {
            event(context, eventId);
        } else {
            for (AnalyticsBase plugin : pluginList) {
                plugin.event(context, eventId, eventData);
            }
            HashMap<String, String> extraData = new HashMap<>(1);
            extraData.put(eventId, eventData);
            this.trackEvent(eventId, extraData);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> eventData) {
        try {
            // The copy constructor throws NullPointerException on a null map. The catch below
            // absorbs it, so nothing is sent.
            HashMap<String, String> newEventData = new HashMap<>(eventData);

            for (AnalyticsBase plugin : pluginList) {
                // Each plugin, and EventManager after it, gets its own copy, so a change one
                // receiver makes to its map never reaches the others or the caller.
                plugin.event(context, eventId, new HashMap<>(newEventData));
            }
            this.trackEvent(eventId, new HashMap<>(newEventData));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Goes to plugins only; nothing is sent to EventManager.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> eventData, int value) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.eventValue(context, eventId, eventData, value);
        }
    }

    public void failLevel(String levelId, String detail) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.failLevel(levelId, detail);
        }
        // EventManager gets an id built from a decoded prefix followed by the level id, e.g.
        // prefix plus "3".
        this.trackEvent(XorCipher.decrypt(new byte[]{}, 252) + levelId, null);
    }

    public void finishLevel(String levelId, String detail) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.finishLevel(levelId, detail);
        }
        // Same pattern as failLevel, with a different decoded prefix.
        this.trackEvent(StringDecoder.decrypt2(new byte[]{}, 39) + levelId, null);
    }

    /**
     * Reaches only plugins already loaded, so it has to follow applicationAttachBaseContext. The
     * flag is set before any work, so a later call does nothing even if this one fails partway.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsBase plugin : pluginList) {
                plugin.init(context);
            }
            // MmkvStore returns the default 0 when the key is absent. In that case a 1 is written
            // and one extra event is sent before the event that goes out on every first init.
            if (MmkvStore.getInt(StringDecoder.decrypt2(new byte[]{}, 208), 0) == 0) {
                MmkvStore.putInt(StringDecoder.decrypt2(new byte[]{}, 17), 1);
                event(context, StringDecoder.decrypt2(new byte[]{}, 195));
            }
            event(context, StringDecoder.decrypt2(new byte[]{}, 184));
        }
    }

    /**
     * A non-null map from the caller is changed in place, and that same instance goes to every
     * plugin. Nothing is sent to EventManager.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> eventData) {
        if (eventData == null) {
            eventData = new HashMap<>();
        }
        // Each device reading is turned into a string with "" + and put under its own decoded key,
        // replacing any entry the caller already had under that key.
        String gaid = DeviceInfo.getGaid();
        eventData.put(XorCipher.decrypt(new byte[]{}, 24), gaid);
        String musicVolume = "" + DeviceInfo.getMusicVolume();
        eventData.put(XorCipher.decrypt(new byte[]{}, 178), musicVolume);
        String batteryLevel2 = "" + DeviceInfo.getBatteryLevel2();
        eventData.put(StringDecoder.decrypt2(new byte[]{}, 220), batteryLevel2);
        String batteryLevel = "" + DeviceInfo.getBatteryLevel();
        eventData.put(XorCipher.decrypt(new byte[]{}, 66), batteryLevel);
        for (AnalyticsBase plugin : pluginList) {
            plugin.event(context, eventId, eventData);
        }
    }

    public void onPageEnd(String string) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onPageEnd(string);
        }
    }

    public void onPageStart(String string) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.onPageStart(string);
        }
    }

    public void pay(double amount, double price, int level) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.pay(amount, price, level);
        }
    }

    public void pay(double amount, String payChannel, int level, double virtualAmount, int rewardCount) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.pay(amount, payChannel, level, virtualAmount, rewardCount);
        }
    }

    public void profileSignIn(String provider) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.profileSignIn(provider);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase plugin : pluginList) {
            plugin.profileSignOff();
        }
    }

    /**
     * Like crashUpload, one throwing plugin stops delivery to the plugins after it, and the error
     * is only printed.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> realTimeData) {
        try {
            for (AnalyticsBase plugin : pluginList) {
                plugin.realTimeUpload(eventId, realTimeData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String userId) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.setAccountId(userId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> keyParts) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.setFirstLaunchEvent(context, keyParts);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.setPlayerLevel(level);
        }
        // EventManager gets a decoded prefix followed by the level number, e.g. prefix plus "7".
        this.trackEvent(StringDecoder.decrypt2(new byte[]{}, 159) + level, null);
    }

    public void startLevel(String levelId) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.startLevel(levelId);
        }
        // Same pattern as finishLevel, with a decoded start prefix in front of the level id.
        this.trackEvent(XorCipher.decrypt(new byte[]{}, 255) + levelId, null);
    }

    /**
     * Every plugin gets the same map instance, so a change made by one plugin is seen by the
     * plugins after it.
     */
    public void trackCommonParameter(Map<String, Object> globalParameters) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.trackCommonParameter(globalParameters);
        }
    }

    public void trackCustomParameter(String traceId) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.trackCustomParameter(traceId);
        }
    }

    /**
     * Goes to plugins only, with no EventManager copy, like eventValue.
     */
    public void use(String eventId, int num, double duration) {
        for (AnalyticsBase plugin : pluginList) {
            plugin.use(eventId, num, duration);
        }
    }
}

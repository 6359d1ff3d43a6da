/*
 * Keeps one shared AgentManager that finds SDK plugin classes listed in asset descriptors, creates
 * them by reflection, and passes activity lifecycle events and social calls such as login, share,
 * invite and user info to them. init runs from activityOnCreate. It fills the plugin name list
 * through loadPlugins, loads each class through loadPlugin, then reads a second asset to pick a
 * default agent id. getAgent finds a plugin by matching its getVersionCode against the requested
 * id. Most social calls are posted through MainThread.post2 and look up the agent only when the
 * task runs, while a separate queue holds callbacks waiting for the wx app id set through
 * setWxAppid.
 */
package com.alvarex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.login.SdkPlugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.charge.core.util.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.AssetTextLoader;
import app.bootstrap.AppContextHolder;
import app.core.common.res.strings.ObfuscatedStringsHelper;
import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;
import app.bridge.StringCallback;

public class AgentManager {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static AgentManager instance = null;
    /**
     * Static and shared by every instance; loadPlugins clears and refills it, and init walks it to
     * load each class.
     */
    private static final List<String> pluginNames = new ArrayList<String>();
    /**
     * Holds only plugins whose postTask has run the add task; every lifecycle dispatch walks this
     * list in the order plugins were added.
     */
    private List<SdkPlugin> agents = new ArrayList<SdkPlugin>();
    /**
     * Set before loading starts, so a second init call returns at once even if loading failed.
     */
    private boolean inited = false;
    /**
     * Created by the first registerWxConfigCallback call; being copy-on-write lets the flush loop
     * remove entries while it iterates.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * volatile so a value written by setWxAppid is visible to registerWxConfigCallback on another
     * thread.
     */
    private volatile String wxAppid;
    /**
     * Stays 0 until init runs, then becomes 1 unless the config asset names another agent.
     */
    private int defaultAgentId = 0;

    /**
     * Hands the current wxAppid, which may be null, to every queued callback and removes each one,
     * so a queued callback fires only once; the work runs under the class lock.
     */
    private void flushWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 0x7b) , XorCipher.decrypt(new byte[]{}, 0xf8));
                return;
            }
            // A CopyOnWriteArrayList iterator walks a snapshot, so removing inside this loop
            // neither throws nor skips entries.
            for (StringCallback cb : wxConfigCallbacks) {
                cb.onResult(wxAppid);
                wxConfigCallbacks.remove(cb);
            }
        }
    }

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    public static List getAgents(AgentManager agentManager) { return agentManager.agents;
    }

    /**
     * Loads the named class through this class's loader and creates it with its no-argument
     * constructor when it is an SdkPlugin subtype; a class of any other type is ignored. Any
     * exception, such as a missing class or an inaccessible constructor, is printed and dropped.
     */
    private void loadPlugin(final String clazz) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 163), XorCipher.decrypt(new byte[]{}, 119) + clazz);
        if (clazz == null) {
            return;
        }
        try {
            // 通过反射加载插件类
            Class entityClass = getClass().getClassLoader().loadClass(clazz);
            Class baseClass = SdkPlugin.class;
            if (baseClass.isAssignableFrom(entityClass)) {
                final SdkPlugin plugin = (SdkPlugin) entityClass.newInstance();
                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 179), StringDecoder.decrypt2(new byte[]{}, 162));
                // The plugin is added to agents only when it runs this task, so whether it is
                // present right after init depends on how postTask schedules it.
                plugin.postTask(AppContextHolder.getInstance().getApplication(), new Runnable() {

                    @Override
                    public void run() {
                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 173), StringDecoder.decrypt2(new byte[]{}, 80) + clazz);
                        getAgents(AgentManager.this).add(plugin);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPlugins(final Context context) {
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 188), StringDecoder.decrypt2(new byte[]{}, 74));
        if (context == null) {
            return;
        }
        // Cleared before reading so a repeat call does not duplicate names; a null context returns
        // before this point and leaves the list untouched.
        pluginNames.clear();
        try {
            String fileName = ObfuscatedStringsHelper.getInstance().getPrefsName(XorCipher.decrypt(new byte[]{}, 142));
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 14), StringDecoder.decrypt2(new byte[]{}, 10) + fileName);
            List<String> descriptors = AssetTextLoader.loadAssetEntries(context, fileName);
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 191), XorCipher.decrypt(new byte[]{}, 0x9b) + descriptors);
            if (descriptors == null || descriptors.size() == 0) {
                return;
            }
            for (String descriptor : descriptors) {
                // getBytes uses the platform default charset. A parse failure jumps to the catch,
                // so later entries are not read, but names already collected stay.
                Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(descriptor.getBytes()));
                Element root = xmlDoc.getDocumentElement();
                if (root != null) {
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 134), StringDecoder.decrypt2(new byte[]{}, 5));
                    Element pluginElem = (Element) root.getElementsByTagName(XorCipher.decrypt(new byte[]{}, 180)).item(0);
                    if (pluginElem != null) {
                        pluginNames.add(pluginElem.getTextContent());
                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 22), StringDecoder.decrypt2(new byte[]{}, 145) + pluginElem.getTextContent());
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        } finally {
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 130), XorCipher.decrypt(new byte[]{}, 198));
        }
    }

    /**
     * Forwards the call to each plugin currently in agents; the other activityOn methods below
     * follow the same pattern.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SdkPlugin entity : this.agents) {
            entity.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SdkPlugin entity : this.agents) {
            entity.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Runs init first so the plugin list exists before onInit is sent; only plugins already added
     * when the loop starts receive onInit.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onInit(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onSaveInstanceState(activity, bundle);
        }
    }

    /**
     * The stop event reaches each plugin as saveState.
     */
    public void activityOnStop(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.saveState(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SdkPlugin sdkPlugin : this.agents) {
            sdkPlugin.onStart(activity);
        }
    }

    /**
     * Asks the plugin with this id to request the permissions and does nothing when no plugin has
     * that id; the map the callback fills is dropped.
     */
    public void askPeopleForSomething(int msgId, String[] permissions, String ruleId, String label, int agentId) {
        SdkPlugin entity;
        if ((entity = getInstance().getAgent(agentId)) == null) {
            return;
        }
        entity.requestPermissions(msgId, permissions, ruleId, label, new ParamsCallback() {
            @Override
            public void onResult(ParamsHolder params) {
                params.fillParams(new HashMap<>());
            }
        });
    }

    /**
     * Linear search that returns the first plugin whose getVersionCode equals id, or null if none
     * does; when two plugins share a code, the one loaded first wins.
     */
    public SdkPlugin getAgent(int id) {
        for (SdkPlugin agent : this.agents){
            if (agent.getVersionCode() == id) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init has run, defaultAgentId is 0, so this looks for a plugin with version code 0.
     */
    public SdkPlugin getDefaultAgent() {
        return getAgent(defaultAgentId);
    }

    /**
     * Returns null when no plugin matches or its getConfig holder is null; otherwise returns a new
     * map filled from that holder.
     */
    public HashMap<String, String> getLoginResult(int agentId) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return null;
        }
        ParamsHolder params = entity.getConfig();
        if (params == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        params.fillParams(result);
        return result;
    }

    /**
     * Same flow as getLoginResult, but the map is filled from the plugin's getUserInfo holder.
     */
    public HashMap<String, String> getUserInfo(int agentId) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return null;
        }
        ParamsHolder params = entity.getUserInfo();
        if (params == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        params.fillParams(result);
        return result;
    }

    /**
     * Runs at most once per instance under the instance lock: collect names, load each plugin,
     * then choose defaultAgentId.
     */
    public void init() {
        synchronized (this) {
            if (inited) {
                return;
            }
            inited = true;
            loadPlugins(AppContextHolder.getInstance().getApplication());
            for (String clazz : AgentManager.pluginNames) {
                loadPlugin(clazz);
            }
            // Fallback used when the config asset is missing or unreadable, or names no known
            // agent.
            defaultAgentId = 1;
            // try-with-resources closes the asset stream; any exception, such as a missing asset
            // or bad XML, is swallowed and leaves defaultAgentId at 1.
            try (InputStream xmlStream = AppContextHolder.getInstance().getApplication().getAssets().open(XorCipher.decrypt(new byte[]{}, 0xa3))) {
                Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlStream);
                Element root = xmlDoc.getDocumentElement();
                if (root != null) {
                    Element plugin = (Element) root.getElementsByTagName(XorCipher.decrypt(new byte[]{}, 59)).item(0);
                    if (plugin != null) {
                        String name = plugin.getTextContent();
                        // Names are compared ignoring case; for example, a match on the third
                        // comparison sets defaultAgentId to 3, and a name that matches none keeps
                        // 1.
                        if (name.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 217))) {
                            defaultAgentId =1;
                        } else if (name.equalsIgnoreCase(StringDecoder.decrypt2(new byte[]{}, 210))) {
                            defaultAgentId = 2;
                        } else if (name.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 25))) {
                            defaultAgentId = 3;
                        } else if (name.equalsIgnoreCase(StringDecoder.decrypt2(new byte[]{}, 5))) {
                            defaultAgentId = 4;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs through MainThread.post2 and returns quietly when params is null, the checked key is
     * absent or no plugin has the parsed id; Integer.parseInt throws NumberFormatException inside
     * the posted task if the id text is not a decimal integer.
     */
    public void invite(final HashMap<String, String> params) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    return;
                }
                if (params.get(XorCipher.decrypt(new byte[]{}, 105)) == null) {
                    return;
                }
                SdkPlugin entity = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(XorCipher.decrypt(new byte[]{}, 218))));
                if (entity == null) {
                    return;
                }
                entity.invite(params, new ParamsCallback() {
                    @Override
                    public void onResult(ParamsHolder params) {
                    }
                });
            }
        });
    }

    /**
     * Synchronous check with the same early exits, each giving FALSE; otherwise returns the
     * plugin's isInviteEnabled value.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params == null) {
            return Boolean.FALSE;
        }
        if (params.get(XorCipher.decrypt(new byte[]{}, 157)) == null) {
            return Boolean.FALSE;
        }
        SdkPlugin entity = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decrypt2(new byte[]{}, 254))));
        if (entity == null) {
            return Boolean.FALSE;
        }
        return entity.isInviteEnabled();
    }

    /**
     * false when no plugin has the id; otherwise the plugin's isReady value.
     */
    public boolean isInited(int agentId) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return false;
        }
        return entity.isReady();
    }

    /**
     * false when no plugin has the id; otherwise the plugin's isLoggedIn value.
     */
    public boolean isLogined(int agentId) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return false;
        }
        return entity.isLoggedIn();
    }

    /**
     * false when no plugin has the id; otherwise the plugin's isInstalled value.
     */
    public boolean isSupportSocialAgent(int agentId) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return false;
        }
        return entity.isInstalled();
    }

    /**
     * Passes typeId and payload to the plugin's trackEvent; does nothing for an unknown id.
     */
    public void launchMiniProgram(int agentId, String typeId, String payload) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return;
        }
        entity.trackEvent(typeId, payload);
    }

    /**
     * Only type 3 does anything. getPackageInfo throws when the package is not installed, which
     * skips the first intent; a startActivity failure is caught the same way, and both cases fall
     * through to the fallback intent built from login.
     */
    public void launchPage(int type, String payload, String login) {
        if (type == 3) {
            try {
                AppContextHolder.getInstance().getApplication().getPackageManager().getPackageInfo(XorCipher.decrypt(new byte[]{}, 227), 0);
                Intent intent = new Intent(XorCipher.decrypt(new byte[]{}, 201), Uri.parse(StringDecoder.decrypt2(new byte[]{}, 232) + payload));
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getInstance().getApplication().startActivity(intent);
                return;
            } catch (Exception e) {

            }
            // 目标应用未安装或启动失败时，打开备用页面
            Intent intent = new Intent(StringDecoder.decrypt2(new byte[]{}, 132), Uri.parse(XorCipher.decrypt(new byte[]{}, 56) + login));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getInstance().getApplication().startActivity(intent);
        }
    }

    /**
     * Posts a LoginRunnable, which registers a LoginCallback on the matching plugin.
     */
    public void login(int agentId) {
        MainThread.post2(new LoginRunnable(this,agentId));
    }

    /**
     * Posts a LoginWithTypeRunnable, which passes loginType to the plugin's onError.
     */
    public void login(int agentId, int loginType) {
        MainThread.post2(new LoginWithTypeRunnable(this, agentId, loginType));
    }

    /**
     * Unlike the other login variants, this one reports a missing plugin by calling the callback
     * with null.
     */
    public void login(final int agentId, final ParamsCallback callback) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SdkPlugin entity = AgentManager.getInstance().getAgent(agentId);
                if (entity != null) {
                    entity.register(callback);
                    return;
                }
                callback.onResult(null);
            }
        });
    }

    /**
     * Posted; calls release on the matching plugin, if there is one.
     */
    public void logout(int agentId) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SdkPlugin entity = AgentManager.getInstance().getAgent(agentId);
                if (entity != null) {
                    entity.release();
                }
            }
        });
    }

    /**
     * Posted; calls clearCache on the matching plugin, if there is one.
     */
    public void openApplication(int agentId) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SdkPlugin entity = AgentManager.getInstance().getAgent(agentId);
                if (entity != null) {
                    entity.clearCache();
                }
            }
        });
    }

    /**
     * Always targets the plugin with version code 1, not defaultAgentId, and calls the callback
     * with null when that plugin is absent.
     */
    public void openWxCustomer(final String openId, final String url, final ParamsCallback callback) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SdkPlugin entity = AgentManager.getInstance().getAgent(1);
                if (entity != null) {
                    entity.notifyResult(openId, url, callback);
                    return;
                }
                callback.onResult(null);
            }
        });
    }

    /**
     * If an app id is already set, the callback fires at once and is not queued; otherwise it
     * waits for setWxAppid. A null callback still causes the list to be created.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<StringCallback>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    public void setUserInfo(int agentId, HashMap<String, String> params) {
        SdkPlugin entity = getInstance().getAgent(agentId);
        if (entity == null) {
            return;
        }
        entity.applyParams(params);
    }

    /**
     * The flush runs even when the new value is null or empty, so queued callbacks receive that
     * value and are removed.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        flushWxConfigCallbacks();
    }

    /**
     * Posted, with the same early exits and parse rule as invite; the result callback returns when
     * given null params.
     */
    public void share(final HashMap<String, String> params) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    return;
                }
                if (params.get(XorCipher.decrypt(new byte[]{}, 246)) == null) {
                    return;
                }
                SdkPlugin entity = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decrypt2(new byte[]{}, 184))));
                if (entity != null) {
                    entity.share(params, new ParamsCallback() {
                        @Override
                        public void onResult(ParamsHolder params) {
                            if (params == null) {
                                return;
                            }
                            params.getCode();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts an UpdateUserInfoRunnable: type 0 selects the plugin's updateUserInfo, and any other
     * value selects queryStatus.
     */
    public void updateUserInfo(int agentId, int type) {
        MainThread.post2(new UpdateUserInfoRunnable(this, agentId,type));
    }

    /**
     * Reports a missing plugin by calling the callback with null, like the callback variant of
     * login.
     */
    public void updateUserInfo(final int agentId, final ParamsCallback callback) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SdkPlugin entity = AgentManager.getInstance().getAgent(agentId);
                if (entity != null) {
                    entity.updateUserInfo(callback);
                    return;
                }
                callback.onResult(null);
            }
        });
    }
}

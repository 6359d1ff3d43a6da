/*
 * Declares, without any bodies or state, the full contract that a bridge implementation in
 * app.launch must supply. Every member is an abstract method, so an implementing class must define
 * all of them and no call order is enforced here. The methods fall into prefix families: lifecycle
 * callbacks taking a LifecycleOwner, app and device getters, then Ad, Tracking, Session, Window
 * and Slot methods. Data types come from androidx, java.io, java.util and app.ads.manager, plus
 * AdController, which is not imported and so must be a type in this same package.
 */
package app.launch;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.ads.manager.AdBannerHolder;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because the interface has no default methods, adding any declaration here forces a change in
 * every class that implements it, or compilation of those classes fails.
 */
public interface JsBridge {

    /**
     * These six callbacks have the same signatures as androidx DefaultLifecycleObserver, but
     * JsBridge extends nothing, so Lifecycle.addObserver will not drive them unless an
     * implementing class also implements a lifecycle observer type.
     */
    void onCreate(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    String getAppName();

    String getChannel();

    String getVersionName();

    /**
     * The version is split across two getters with different types: getVersionCode returns a
     * primitive int, while getVersionName returns a String.
     */
    int getVersionCode();

    String getDeviceId();

    String getOaid();

    String getImsi();

    String getUserId();

    int getScreenWidth();

    /**
     * The final modifier on interface parameters is not part of the method signature, so
     * implementations may drop it and callers see no difference.
     */
    void showToast(final String msg);

    void setOrientation(final int orientation);

    void openUrl(final String action, final String url);

    /**
     * Declared as HashMap rather than Map, so a caller must pass a HashMap or a subclass; the same
     * concrete type appears in setExtras, setTrackingParams, setTrackingSession, trackEvent,
     * setSessionOptions, configureWindowFull, setSlotParams and setSlotOptions.
     */
    void callbackWithParams(final String callbackId, final HashMap<String, String> map);

    void saveString(final String key, final String value);

    String readPreference(final String key);

    void clearCache();

    void logEvent(final String tag, final String value, final boolean report);

    void refreshToken();

    void setUserId(final String userId);

    void requestFocus();

    boolean hasPermission(final String value);

    /**
     * The timestamp is an int, so a caller holding a long value must cast it, which drops the high
     * 32 bits.
     */
    void reportLocation(double latitude, double longitude, int timestamp);

    /**
     * The list element type is the raw Map, so reading entries yields unchecked conversions, and
     * the Object result must be cast by the caller to whatever the implementation returns.
     */
    Object invokeMethod(final String name, final List<Map> list);

    void setBannerSize(final String method, final int position, final int width, final int height);

    boolean isNetworkAvailable();

    void notifyStatus(final int code, final String message);

    boolean isSupported();

    void hideKeyboard();

    /**
     * Listener, Config and Item are nested types of AdController; they are used by setListener,
     * bindView, setTrackingItem, bindSession, bindWindow and setSlotConfig.
     */
    void setListener(final AdController.Listener listener);

    void bindView(final int position, final AdController.Config config);

    void setAdSlot(final String slotId, String gps);

    void setAdTag(String tag);

    void setAdImage(String image);

    void loadAd();

    void showAd();

    void showAdWithConfig(int position, int width, String slot, String gps, int height,
            String param, String packageName, String action, String url);

    void closeAd();

    void setAdTitle(String title);

    void setAdSize(int width, int height);

    void setExtras(HashMap<String, String> config);

    void resetAds();

    void setAdUrl(String url);

    void setAdHeaders(String key, String value, String extra);

    /**
     * Parameters are purely positional and several String or int arguments sit next to each other,
     * so swapping two of them still compiles; the same holds for showAdWithConfig, reportAdEvent,
     * configureTracking, sendTrackingBatch, trackEvent and configureWindowFull.
     */
    void createAdRequest(int adSlotId, String userId, String tag, String describe, String value,
                         int id, int adType, int width, int height, String title,
                         String reportValue, String extra, String gps);

    void setAdPosition(String position);

    void setAdBackground(String key);

    void setAdCover(String userId);

    void setAdAlpha(int gravity, float alpha);

    /**
     * AdBannerHolder is the only type drawn from app.ads.manager, and this is the only method that
     * takes it; it reports its outcome as a boolean.
     */
    boolean bindBanner(AdBannerHolder holder);

    void setAdMargin(int width, int height);

    void setAdMeta(String tag, String param, String value1, String value2);

    String getAdMeta();

    void pauseAd();

    void setAdDelay(String event, int delay, float min);

    void resumeAd();

    void setAdCategory(String name);

    void setAdLabel(String uri);

    String getAdLabel();

    void setAdScale(String event, float scale);

    void setAdFormat(String tag);

    void clearAdFormat();

    void setAdDimensions(int minWidth, int minHeight);

    void reloadAd();

    void cancelAd();

    void setAdRetry(int retryCount);

    boolean isAdReady();

    void prefetchAd();

    void releaseAd();

    boolean isAdEnabled(String type, int param1);

    int getAdCount();

    void setAdGroup(String groupId);

    void setAdSource(String value);

    String getAdSource();

    void setAdNetwork(String networkType);

    void resetAdNetwork();

    String encodeAdData(String userId, String appId);

    void flushAdData();

    void setAdCallbackUrl(String url);

    void reportAdEvent(int widthDp, String trackUserId, int dp, int width, int type, String appId, String sdkVer, String deviceId);

    void trackAdClick(String adId);

    void trackAdView(int width, String adId, int height);

    void clearAdTracking();

    int getTrackingId();

    void setTrackingEnabled(boolean enabled);

    int getTrackingMode();

    boolean isTrackingEnabled();

    void setTrackingKey(String key);

    void setTrackingParams(HashMap<String, String> params);

    void setTrackingValue(String key, String value);

    void startTracking();

    void stopTracking();

    HashMap<String, String> getTrackingParams();

    boolean isTrackingSlot(int width);

    void resetTracking();

    String getTrackingUrl();

    void setTrackingWeight(String name, String text, float weight);

    void setTrackingHost(String userId);

    String getTrackingPath(String tag);

    void setTrackingItem(AdController.Item trackId);

    void clearTrackingItem();

    /**
     * Declares the checked reflection exceptions IllegalAccessException and
     * InvocationTargetException, so every caller must catch or rethrow them; isSlotAvailable
     * declares the same pair.
     */
    String getTrackingData()throws IllegalAccessException, InvocationTargetException;

    int getTrackingIndex(String userId);

    void flushTracking();

    void setTrackingName(String userId);

    /**
     * Returns a long, unlike the int timestamp taken by reportLocation.
     */
    long getTrackingTime();

    void setTrackingInterval(int interval);

    void setTrackingSource(String source);

    void setTrackingMeta(String tag, String hour, String type, String filepath, String period, int flags);

    void setTrackingFilter(String userName);

    void setTrackingDebug(boolean userId);

    void resetTrackingDebug();

    void configureTracking(String mode, String id, int trackingMode, String endpoint, String sdkVer, String key, int flags, int level, String algorithm);

    void setTrackingOwner(String owner);

    String getTrackingOwner();

    String getTrackingSession();

    void setTrackingSession(HashMap<String, String> session);

    void setTrackingScope(String type, String width);

    boolean isTrackingScope(String name);

    void setTrackingLevel(int level);

    void sendTrackingBatch(String trackId, int position, String target, int width, String cause, int duration, String source, String param, int height, String userId, String reportValue, int param2);

    void setTrackingFlag(boolean enabled, String key);

    void setTrackingAlias(String alias, String target);

    void setTrackingCode(int code, String message);

    void clearTrackingCode();

    void pauseTracking();

    void setTrackingChannel(String channel);

    void setTrackingProvider(String id);

    String getTrackingProvider();

    void setTrackingRegion(String region);

    boolean isTrackingRegion(String action);

    void setTrackingRate(String type, int width, float rate);

    boolean isTrackingRateSet();

    boolean isTrackingActive();

    void setTrackingRatio(String name, String type, float ratio);

    /**
     * The setter takes an int, but getTrackingBucket returns a String, so a value cannot be read
     * back as the same type without parsing.
     */
    void setTrackingBucket(int size);

    String getTrackingBucket();

    String getTrackingLabel();

    void resetTrackingLabel();

    void clearTrackingLabel();

    void setTrackingTag(String tag);

    void trackEvent(int eventCode, String eventId, int priority, int severity, int coords, HashMap<String, String> attributes, String name, String sdkVer);

    String getTrackingEvent();

    void setTrackingEvent(String key);

    void setSessionKey(String key);

    void setSessionToken(String token);

    String getSessionToken();

    void setSessionPair(String key, String token);

    void setSessionState(int level);

    int getSessionState();

    void startSession(int userId, String value, String token, float duration, int timeout);

    String getSessionName();

    void setSessionName(String key, String name);

    void resetSession();

    /**
     * The duration is a long, as is the timeout in setWindowTimeout, while setSessionLimit and
     * setTrackingInterval take int.
     */
    void setSessionTimeout(boolean enabled, long millis);

    void clearSession();

    void createSession(String packageName, String endpoint, String sdkVer, String value);

    void setSessionLimit(int width);

    void updateSession(String sessionId, int height, int duration, int width, int level);

    void endSession();

    void pauseSession();

    void setSessionOptions(int count, HashMap<String, String> options);

    void bindSession(int offset, AdController.Config config);

    void setSessionMeta(String type, int scope, String value);

    void setSessionId(String userId);

    void setSessionOwner(String userId);

    void setSessionDetails(String packageName, String userId, String key, String userName);

    boolean isSessionValid(String token);

    void setSessionHeader(String key, String value);

    void resumeSession();

    void setSessionWindow(String name, int title, int width, int id);

    void resetWindow();

    String getWindowTitle();

    void closeWindow();

    void setWindowTimeout(long timeout);

    void setWindowMode(int position);

    void setWindowName(String type);

    String formatWindowName(String packageName);

    void setWindowVisible(boolean visible);

    void showWindow();

    void setWindowSize(String value, int heightRatio, double width, int height);

    /**
     * Takes a BufferedInputStream rather than an InputStream, so a caller holding a plain
     * InputStream must wrap it before passing it in.
     */
    String readStream(BufferedInputStream reader);

    void hideWindow();

    String encodeWindowKey(String value);

    /**
     * The only method in the interface that receives an Android Context.
     */
    void initWindow(Context context);

    void setWindowUrl(String url);

    String buildWindowUrl(String value, String output);

    void setWindowHeader(String header);

    void setWindowFooter(String footer);

    void setWindowPair(String key, String packageName);

    String parseWindow(String output);

    boolean isWindowOpen();

    String formatWindow(int windowWidth, int appIconSizeDp);

    String getWindowState(int state);

    /**
     * Mixes a double and an int for the two offsets, unlike setWindowBounds and setWindowPosition,
     * which take two ints.
     */
    void setWindowScale(double widthOffset, int heightOffset);

    void setWindowBounds(int width, int height);

    void resetWindowBounds();

    void flushWindow();

    String formatWindowTitle(String packageName);

    void setWindowIndex(int index);

    /**
     * setWindowIndex takes an int but this getter returns a String, so comparing a stored index
     * with a new one requires a conversion.
     */
    String getWindowIndex();

    boolean isWindowReady(String type);

    String getWindowStatus();

    void setWindowStatus(String status);

    void bindWindow(int windowId, AdController.Config windowParam);

    String getWindowUrl();

    void refreshWindow();

    void resetWindowState();

    void setWindowCookie(String cookieName, String cookieValue);

    void setWindowOptions(int appId, int decorViewHeight, int action, String packageName);

    void scheduleWindow(String describe, int windowWidth, double thickness);

    void openWindow(String position, String height, String params, String path);

    int getWindowDepth();

    void popWindow();

    void pushWindow();

    void moveWindow();

    void setWindowTag(String tag);

    void configureWindow(int height, int width, String packageName, String mainActivity, int windowWidth, String value, String value1, String value2);

    void closeAllWindows();

    void hideAllWindows();

    void setWindowSource(String value);

    void setWindowLink(String key);

    String getWindowLink();

    void clearWindowLink();

    void setWindowLabel(String tag);

    void setWindowLinkPair(String key, String packageName);

    void setWindowLinkRange(int startLine, int endLine, String packageName);

    int getWindowCount();

    void setWindowCaption(String text);

    String getWindowCaption();

    void resetWindowCaption();

    boolean isWindowCaption();

    void setWindowIcon(String key);

    void setWindowImage(String key);

    String getWindowImage();

    void setWindowAnchor(String packageName);

    String getWindowAnchor();

    void setWindowOpacity(String tag, int type, float alpha);

    /**
     * setWindowOpacity takes a float alpha but this getter returns an int, so a value set with a
     * fractional alpha cannot come back unchanged as the same type.
     */
    int getWindowOpacity();

    void setWindowLayer(int width, int type, int filter, String pixelsize);

    void setWindowPosition(int x, int y);

    void configureWindowFull(int index, String title, String position, String left, String stackFrom, int topMargin, int right, int leftMargin, int bottomMargin, HashMap<String, String> args, String msg, String mBottom, String mSize);

    String formatWindowText(String text);

    void setWindowEnabled(boolean enabled, String name);

    void resetWindowEnabled();

    void setWindowGeometry(String text, int y, int format, int start, int end, int count);

    String getWindowGeometry();

    void setWindowGeometryKey(String key);

    void setWindowFocusable(boolean focusable);

    void clearWindowFocus();

    void setWindowFocusTarget(String name);

    int getWindowFocus();

    void setWindowFocusRange(int start, int end);

    /**
     * Returns an int, while getWindowAt maps an int position to a String.
     */
    int findWindow(String key);

    void resetWindowFocusRange();

    String getWindowAt(int position);

    void moveWindowFocus();

    void setSlotName(String name);

    String getSlotName();

    void setSlotPair(String key, String on, String data);

    boolean isSlotReady();

    String getSlotState();

    void setSlotMode(int mode, String key);

    void setSlotOwner(String text);

    void setSlotKey(String key);

    void resetSlot();

    void setSlotValue(String key, String target);

    void clearSlot();

    void setSlotSource(String packageName);

    void closeSlot();

    int getSlotIndex();

    /**
     * The argument types alternate as double, String, int, double, int, so each call must match
     * this exact order.
     */
    void setSlotRatio(double left, String right, int packageName, double width, int id);

    void setSlotAlias(String left, String right);

    void setSlotRate(String text, int y, double value);

    void setSlotLabel(String text);

    void setSlotParams(String text, HashMap<String, String> map, int index);

    void setSlotUrl(String headerImageUrl);

    void setSlotConfig(String text, String appId, AdController.Config config);

    void refreshSlot();

    boolean isSlotAvailable() throws IllegalAccessException, InvocationTargetException;

    boolean isSlotVisible();

    boolean isSlotEnabled(String orientation);

    void setSlotExtra(String text, String target);

    String getSlotExtra();

    /**
     * setSlotOptions takes HashMap as its first parameter, followed by String, int, String and
     * int; like the other long lists, it relies on callers keeping the positional order.
     */
    void setSlotOptions(HashMap<String, String> param, String sessionId, int action, String s, int width);


}

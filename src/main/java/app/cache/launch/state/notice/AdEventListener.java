/*
 * Reads a JSON response into notices, each filed in a map with its body, number, order, frequency,
 * optional show limit and button mode, and queues their order values from highest to lowest.
 * handleResponse takes the head of that queue, picks the notice with the matching order and
 * removes it. Then, on the main thread, it checks stored preferences to decide whether to show it
 * (once ever, once per day of year, or up to a stored count) or to move on to the next. showDialog
 * builds a dialog whose button either ends the app or calls handleResponse again, so notices chain
 * one after another. All state lives in the shared singleton's fields, and parsing happens at most
 * once per instance.
 */
package app.cache.launch.state.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.common.base.analytics.api.AnalyticsApi;
import app.display.check.api.model.Config;
import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThreadRunner;
import app.common.system.android.storage.PrefsUtils;
import app.bootstrap.AppContextHolder;
import app.config.loader.PromoManager;
import app.charge.decode.XorCipher;
import app.text.codec.strings.decoder.DecoderHelper;

public class AdEventListener {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static AdEventListener instance;
    public static String logTag;

    static {
        final String value = XorCipher.decrypt(new byte[]{}, 41);
        logTag = value;
    }

    /**
     * These static accessors give the anonymous listeners and runnables below an explicit route to
     * the instance's fields and methods.
     */
    public static Dialog getDialog(AdEventListener adEventListener) {
        return adEventListener.dialog;
    }

    public static String getTag() {
        return logTag;
    }

    public static HookConfig getCurrentNotice(AdEventListener adEventListener) {
        return adEventListener.currentNotice;
    }

    public static void exitApp(AdEventListener adEventListener) {
        adEventListener.exitApp();
    }

    /**
     * The event is sent only when Config.analytics is set; otherwise the parameters are dropped
     * without any record.
     */
    public static void report(Context context, HashMap<String, String> hashMap) {
        AnalyticsApi analyticsApi = Config.analytics;
        if (analyticsApi != null) {
            analyticsApi.track(context,
                    DecoderHelper.decodeString(new byte[]{}, 147),
                    hashMap);
        }
    }

    public Dialog dialog;
    public static AdEventListener getInstance() {
        if (instance == null) {
            instance = new AdEventListener();
        }
        return instance;
    }
    /**
     * On API 21 and above it finishes and removes each task of the app, logging each one first. It
     * then finishes the current activity if it is not already finishing.
     */
    public final void exitApp() {
        Activity activity = AppContextHolder.getInstance().getCurrentActivity();
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(DecoderHelper.decodeString(new byte[]{}, 125));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = mActivityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    LogUtils.warn(logTag,
                            XorCipher.decrypt(new byte[]{}, 91) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Ends the process whether or not the steps above found any tasks, so no code after a call
        // to exitApp runs.
        System.exit(0);
    }


    /**
     * These views are looked up again on each showDialog call and point at the most recently built
     * dialog.
     */
    public TextView numberView, bodyView;
    public Button button;
    /**
     * Filled by parseResponse and emptied as handleResponse consumes notices; isValidResponse
     * returns false once it is empty, which ends the chain. A repeated key replaces the earlier
     * notice, but that notice's order value stays queued.
     */
    public HashMap<String, HookConfig> noticesByTag = new HashMap<>();
    /**
     * During parsing this collects each item's order value in input order; handleResponse later
     * replaces it with a list copy of pendingOrders.
     */
    public List<Integer> orders = new ArrayList<>();
    public Object[] parsedOrders;
    /**
     * The queue of orders still to show, kept sorted from highest to lowest, with the next one at
     * index 0.
     */
    public Integer[] pendingOrders;
    /**
     * Set after the first parseResponse call, even one that found nothing, so later responses are
     * never parsed.
     */
    public boolean parsed;
    /**
     * The runnables read this when they run, not when they are posted, so they see the most recent
     * selection.
     */
    public HookConfig currentNotice;

    /**
     * Builds the dialog only when there is a current activity, the device is on API 17 or above
     * (which isDestroyed needs), and the activity is neither finishing nor destroyed. Otherwise
     * nothing is shown and the chain stops at this notice.
     */
    public void showDialog(final HookConfig config, final String response) {
        Activity activity = AppContextHolder.getInstance().getCurrentActivity();
        if (activity != null && Build.VERSION.SDK_INT >= 17 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            HashMap<String, String> eventParams = new HashMap<>();
            // Reports a show event carrying the notice's tag before the dialog appears.
            eventParams.put(XorCipher.decrypt(new byte[]{}, 222), config.getTag());
            eventParams.put(DecoderHelper.decodeString(new byte[]{}, 72), XorCipher.decrypt(new byte[]{}, 157));
            report(activity, eventParams);
            PromoManager.getInstance().show(activity);
            int theme = R.style.pwd;
            dialog = new Dialog(activity, theme);
            // With cancel and outside-touch both disabled, the button is the only way the user can
            // close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout layout;


            // A style of 0 picks one layout and any other value picks the other; both must contain
            // the view ids looked up below.
            if (PromoManager.getInstance().getStyle() == 0) {
                layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.n1g, null);
            } else {
                layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.xjp, null);
            }
            bodyView = layout.findViewById(R.id.li6);
            numberView = layout.findViewById(R.id.r1_);
            button = layout.findViewById(R.id.zoz);
            bodyView.setText(config.getBody());
            numberView.setText(String.valueOf(config.getNumber()));
            bodyView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Mode 1 and mode 2 each set their own label. Any other mode keeps the layout's
            // default text, and a click then only cancels the dialog.
            if (config.getButtonMode() == 1) {
                button.setText(R.string.z4q);
            } else if (config.getButtonMode() == 2) {
                button.setText(R.string.ohf);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 2 calls handleResponse, which dismisses this dialog and schedules the
                    // next eligible notice before the cancel below runs.
                    if (config.getButtonMode() == 1) {
                        exitApp(AdEventListener.this);
                    } else if (config.getButtonMode() == 2) {
                        handleResponse(response);
                    }
                    getDialog(AdEventListener.this).cancel();
                }
            });
            // A width and height of -1 (MATCH_PARENT) make the layout fill the dialog window.
            dialog.setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout container = layout.findViewById(R.id.ll_container);
            // The width -1 is MATCH_PARENT and the height -2 is WRAP_CONTENT. Rule 13 is
            // RelativeLayout.CENTER_IN_PARENT, so the container sits centred vertically in the
            // full-screen layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            layoutParams.addRule(13);
            container.setLayoutParams(layoutParams);
            dialog.show();
        }


    }

    /**
     * Does nothing unless the response is non-empty, is a JSON object and contains a marker
     * substring in its text. Each item in the array becomes a HookConfig, and each value missing
     * from an item is replaced by a fixed default before it is converted to an int.
     */
    public final void parseResponse(String response) {
        if (!parsed) {
            String tag;
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject allListJson = new JSONObject(response);
                    if (allListJson.toString().contains(DecoderHelper.decodeString(new byte[]{
                            106, 79, 79, 69, 55, 89, 80, 78, 111, 116, 97, 47, 51, 76, 107, 61, 10
                    }, 224))) {
                        JSONObject list = allListJson.optJSONObject(XorCipher.decrypt(new byte[]{}, 104));
                        JSONArray jsonArray = list.optJSONArray(DecoderHelper.decodeString(new byte[]{}, 181));
                        tag = DecoderHelper.decodeString(new byte[]{}, 181) + jsonArray.length();
                        LogUtils.warn(logTag, tag);
                        for (int index = 0; index < jsonArray.length(); ++index) {
                            JSONObject item = jsonArray.optJSONObject(index);
                            HookConfig config = new HookConfig();
                            tag = item.optString(DecoderHelper.decodeString(new byte[]{}, 121), DecoderHelper.decodeString(new byte[]{}, 134));
                            config.setTag(tag);
                            tag = item.optString(DecoderHelper.decodeString(new byte[]{}, 106), "");
                            config.setBody(tag);
                            tag = item.optString(XorCipher.decrypt(new byte[]{}, 202), XorCipher.decrypt(new byte[]{}, 118));
                            config.setOrder(tag);
                            config.setNumber(Integer.parseInt(item.optString(DecoderHelper.decodeString(new byte[]{}, 190),
                                    DecoderHelper.decodeString(new byte[]{}, 70))));
                            int value = Integer.parseInt(item.optString(XorCipher.decrypt(new byte[]{}, 140),
                                    DecoderHelper.decodeString(new byte[]{}, 137)));
                            config.setFrequency(value);
                            // The show limit is read only for frequency 1003; every other
                            // frequency leaves it at HookConfig's default.
                            if (value == 1003) {
                                value = Integer.parseInt(item.optString(XorCipher.decrypt(new byte[]{}, 160),
                                        DecoderHelper.decodeString(new byte[]{}, 149)));
                                config.setMaxShows(value);
                            }

                            value = Integer.parseInt(item.optString(DecoderHelper.decodeString(new byte[]{}, 88),
                                    DecoderHelper.decodeString(new byte[]{}, 162)));
                            config.setButtonMode(value);
                            // The map key is a separate field read from the item, with its own
                            // default.
                            noticesByTag.put(item.optString(DecoderHelper.decodeString(new byte[]{}, 222),
                                    XorCipher.decrypt(new byte[]{}, 49)), config);
                            value = Integer.parseInt(item.optString(XorCipher.decrypt(new byte[]{}, 26),
                                    XorCipher.decrypt(new byte[]{}, 128)));
                            orders.add(value);
                        }

                        // parsedOrders keeps the input order, while pendingOrders is the copy that
                        // is sorted and consumed.
                        parsedOrders = orders.toArray();
                        pendingOrders = toIntegerArray(parsedOrders);
                        String value1 =  DecoderHelper.decodeString(new byte[]{}, 111) + parsedOrders.length
                                + XorCipher.decrypt(new byte[]{}, 107) + pendingOrders.length;
                        LogUtils.warn(logTag, value1);
                        // Sort in descending order
                        for (int outer = 0; outer < pendingOrders.length; ++outer) {
                            for (int inner = outer + 1; inner < pendingOrders.length; ++inner) {
                                if (pendingOrders[outer] < pendingOrders[inner]) {
                                    int swap = pendingOrders[outer];
                                    pendingOrders[outer] = pendingOrders[inner];
                                    pendingOrders[inner] = swap;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Placed outside the checks, so an empty, malformed or unmarked response still marks
            // parsing as finished.
            parsed = true;
        }

    }

    /**
     * Casts each element in place of converting it; the callers pass only arrays built from lists
     * of Integer, and a null element stays null.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] integers = new Integer[objects.length];

        for (int index = 0; index < objects.length; ++index) {
            integers[index] = (Integer) objects[index];
        }

        return integers;
    }


    /**
     * Returns true only for a non-empty JSON object whose text contains the marker while notices
     * remain in the map. An empty response is logged and gives false, and malformed JSON prints a
     * stack trace and falls through to false.
     */
    public boolean isValidResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject allList = new JSONObject(response);
                if (allList.toString().contains(XorCipher.decrypt(new byte[]{}, 147))) {
                    return !noticesByTag.isEmpty();
                } else {
                    return false;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debug(logTag, DecoderHelper.decodeString(new byte[]{}, 98));
        }

        return false;
    }

    /**
     * Each call consumes one queued order. When parsing stored nothing, the map is empty, so the
     * check below stops before reaching pendingOrders.
     */
    public void handleResponse(final String response) {
        if (dialog != null) {
            dialog.dismiss();
        }

        parseResponse(response);
        if (isValidResponse(response) && pendingOrders.length > 0) {
            // The array is copied into a list so that its head can be removed.
            orders = new ArrayList<>(Arrays.asList(pendingOrders));

            currentNotice = null;
            // Every entry is scanned. If more than one notice has the head's order, the last one
            // visited wins, and HashMap iteration order is not defined.
            for (Map.Entry<String, HookConfig> entry : noticesByTag.entrySet()) {
                if (entry.getValue().getOrder() == orders.get(0).intValue()) {
                    currentNotice = entry.getValue();
                }
            }

            LogUtils.warn(logTag, XorCipher.decrypt(new byte[]{}, 192) + orders);
            // The head is dropped even when no notice matched it; in that case nothing is
            // scheduled and the chain stops until another call. Example: a queue of [5,3,2]
            // selects order 5 and leaves [3,2].
            orders.remove(0);
            pendingOrders = toIntegerArray(orders.toArray());
            LogUtils.warn(logTag, XorCipher.decrypt(new byte[]{}, 66) + pendingOrders);
            if (currentNotice != null) {
                noticesByTag.remove(currentNotice.getTag());
                LogUtils.warn(logTag, XorCipher.decrypt(new byte[]{}, 159) + currentNotice.getTag()
                        + DecoderHelper.decodeString(new byte[]{}, 169) + currentNotice.getFrequency());
                // The preference checks and the scheduling of the dialog run on the main thread.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        int frequency = getCurrentNotice(AdEventListener.this).getFrequency();
                        switch (frequency) {
                            case 1001:
                                // Shown only once
                                boolean shown = PrefsUtils.getBoolean(getTag(), XorCipher.decrypt(new byte[]{}, 61)
                                        + getCurrentNotice(AdEventListener.this).getTag(), false);
                                // The flag is written before the delayed show, so the notice
                                // counts as shown even if the activity check in showDialog later
                                // prevents it from appearing.
                                if (!shown) {
                                    PrefsUtils.putBoolean2(getTag(), DecoderHelper.decodeString(new byte[]{}, 91)
                                            + getCurrentNotice(AdEventListener.this).getTag(), true);
                                    MainThread.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentNotice(AdEventListener.this), response);

                                        }
                                    }, 1000);
                                    return;
                                }
                                // A notice that was already shown moves straight on to the next
                                // queued order, so the recursion ends when the queue or the map
                                // runs out.
                                handleResponse(response);
                                break;
                            case 1002:
                                // Shown once per day of the year
                                int savedDay = PrefsUtils.getInt(getTag(), XorCipher.decrypt(new byte[]{}, 104)
                                        + getCurrentNotice(AdEventListener.this).getTag(), -1);
                                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // The default of -1 means no day has been saved yet. Only the day
                                // of year is stored, so a saved 45 and a current day of 45 match
                                // in any year.
                                if (savedDay != -1 && savedDay == today) {
                                    handleResponse(response);
                                    return;
                                }

                                PrefsUtils.putInt2(getTag(), DecoderHelper.decodeString(new byte[]{}, 120)
                                        + getCurrentNotice(AdEventListener.this).getTag(), today);
                                LogUtils.warn(getTag(), XorCipher.decrypt(new byte[]{}, 181)
                                        + PrefsUtils.getInt(getTag(), XorCipher.decrypt(new byte[]{}, 17), 0));
                                MainThread.postDelayed2(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(getCurrentNotice(AdEventListener.this), response);
                                    }
                                }, 1000);
                                break;
                            case 1003:
                                // Shown until the stored count reaches getMaxShows()
                                int shownCount = PrefsUtils.getInt(getTag(), DecoderHelper.decodeString(new byte[]{}, 75)
                                        + getCurrentNotice(AdEventListener.this).getTag(), 0);
                                // The count goes up before each show. With a limit of 3, stored
                                // counts 0, 1 and 2 each lead to a show and are saved as 1, 2 and
                                // 3; at 3 the notice is skipped.
                                if (shownCount < getCurrentNotice(AdEventListener.this).getMaxShows()) {
                                    PrefsUtils.putInt2(getTag(), XorCipher.decrypt(new byte[]{}, 3)
                                                    + getCurrentNotice(AdEventListener.this).getTag(),
                                            shownCount + 1);

                                    LogUtils.warn(getTag(), DecoderHelper.decodeString(new byte[]{}, 177)
                                            + PrefsUtils.getInt(getTag(), XorCipher.decrypt(new byte[]{}, 48)
                                            + getCurrentNotice(AdEventListener.this).getTag(), 0));
                                    MainThread.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentNotice(AdEventListener.this), response);
                                        }
                                    }, 1000);
                                    return;
                                }
                                handleResponse(response);
                                break;
                            // Any other frequency neither shows the notice nor advances the chain.
                            default:
                                break;
                        }

                    }
                });

            }

        }
    }

}

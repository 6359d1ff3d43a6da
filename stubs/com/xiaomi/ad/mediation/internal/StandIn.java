/*
 * Part of the stand-in for the mediation ad SDK (com.xiaomi.ad.mediation.*), which no registry serves: the
 * stand-in's own plumbing, not an SDK class. It keeps the init state, answers on the main thread as the SDK does,
 * makes the load errors, and makes the plain views the ads show in: a solid panel with a line of text telling what
 * the ad is (child 0) and a close mark (child 1). Clicking the panel is the user's click on the ad; clicking the
 * close mark closes it. FullScreen shows the full-screen ads (interstitial and reward video).
 */
package com.xiaomi.ad.mediation.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StandIn {
    public static final int ERROR_NOT_INITIALISED = 1;
    public static final int ERROR_NO_PLACEMENT = 2;
    public static final int ERROR_NO_CONTAINER = 3;
    public static final int ERROR_NOT_SHOWN = 4;
    /** How long a video ad plays before it is complete. */
    public static final long VIDEO_MILLIS = 15000;

    public static final int PANEL = Color.rgb(0x37, 0x47, 0x4F);
    private static final int CLOSE = Color.rgb(0xB7, 0x1C, 0x1C);

    private static String appId;

    private StandIn() {
    }

    /** The SDK's init: started with an app id, or not started (null). */
    public static void setAppId(String id) {
        appId = id;
    }

    /** Why a load cannot be served, or null when it can. */
    public static MMAdError checkLoad(String placementId) {
        if (appId == null) {
            return new MMAdError(ERROR_NOT_INITIALISED, "the SDK is not initialised");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new MMAdError(ERROR_NO_PLACEMENT, "no placement id");
        }
        return null;
    }

    /** Why a load that shows in a container cannot be served, or null when it can. */
    public static MMAdError checkLoad(String placementId, Object container, String noContainer) {
        MMAdError error = checkLoad(placementId);
        return error == null && container == null ? new MMAdError(ERROR_NO_CONTAINER, noContainer) : error;
    }

    /** Answers a load on the main thread: with the error, or with count ads (at least one) made by make. */
    public static <T> void answer(MMAdError error, int count, Supplier<T> make, Consumer<MMAdError> failed,
                                  Consumer<List<T>> loaded) {
        post(() -> {
            if (error != null) {
                failed.accept(error);
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(make.get());
            }
            loaded.accept(ads);
        });
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        new Handler(Looper.getMainLooper()).removeCallbacks(task);
    }

    /** The text an ad shows: what it is and the size it was asked for. */
    public static String label(String kind, int width, int height) {
        return width > 0 && height > 0 ? "Ad: " + kind + " " + width + "x" + height : "Ad: " + kind;
    }

    /** A plain ad view of the size given (0 or less: as large as its parent). */
    public static FrameLayout adView(Context context, String text, int width, int height, final Runnable click,
                                     final Runnable close) {
        FrameLayout panel = new FrameLayout(context);
        panel.setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        panel.setBackgroundColor(PANEL);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        panel.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        panel.setOnClickListener(v -> click.run());
        TextView closeMark = new TextView(context);
        closeMark.setText("×");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setBackgroundColor(CLOSE);
        closeMark.setGravity(Gravity.CENTER);
        closeMark.setOnClickListener(v -> close.run());
        panel.addView(closeMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    /** Puts a full-screen ad view over the activity's content; false when the activity cannot show it. */
    public static boolean addOver(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view);
        return true;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A full-screen ad's showing: a plain view over the activity's content, reported shown; its video "plays" for
     * VIDEO_MILLIS on the main thread's clock, then is complete. The user's click on it is a click; its close mark
     * closes it (skipped when the video had not finished).
     */
    public abstract static class FullScreen {
        private View view;
        private boolean completed;
        private final Runnable complete = () -> {
            completed = true;
            onComplete();
        };

        protected abstract void onShown();

        protected abstract void onClicked();

        protected abstract void onFailed(String message);

        protected abstract void onComplete();

        protected abstract void onSkipped();

        protected abstract void onClosed();

        public void show(Activity activity, String text) {
            if (view != null) {
                onFailed("the ad is already shown");
                return;
            }
            view = activity == null ? null : adView(activity, text, 0, 0, this::onClicked, this::close);
            if (!addOver(activity, view)) {
                view = null;
                onFailed("no activity to show in");
                return;
            }
            onShown();
            postDelayed(complete, VIDEO_MILLIS);
        }

        private void close() {
            cancel(complete);
            if (!completed) {
                onSkipped();
            }
            remove(view);
            onClosed();
        }

        public void destroy() {
            cancel(complete);
            remove(view);
        }
    }
}

/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) native feed ad. Its material is plain placeholder
 * text, a plain video view and an icon (the config's image size as their text); it has no logo or image list
 * (nothing is fetched). registerView makes the click views and creative views report the user's clicks, reports the ad shown
 * and starts its video, which "plays" for StandIn.VIDEO_MILLIS on the main thread's clock. destroy stops it.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    private final MMAdConfig config;
    private View videoView;
    private FeedAdVideoListener videoListener;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (videoListener != null) {
                videoListener.onVideoCompleted();
            }
        }
    };

    MMFeedAd(MMAdConfig config) {
        this.config = config;
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDescription() {
        return "A plain stand-in ad: no real ads are served.";
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "Stand-in";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(StandIn.label("feed icon", config.imageWidth, config.imageHeight));
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Context context) {
        if (videoView == null) {
            TextView video = new TextView(context);
            video.setText(StandIn.label("feed video", config.imageWidth, config.imageHeight));
            video.setTextColor(Color.WHITE);
            video.setBackgroundColor(StandIn.PANEL);
            video.setGravity(Gravity.CENTER);
            videoView = video;
        }
        return videoView;
    }

    public void registerView(Context context, ViewGroup container, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        // container, customView and logoParams are ignored, so no ad logo is placed, unlike the
        // SDK, which lays its logo out with logoParams.
        List<View> clickable = new ArrayList<>(clickViews);
        if (creativeViews != null) {
            clickable.addAll(creativeViews);
        }
        for (View view : clickable) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
        this.videoListener = videoListener;
        if (videoView != null && videoListener != null) {
            videoListener.onVideoLoaded((int) StandIn.VIDEO_MILLIS);
            videoListener.onVideoStart();
            StandIn.postDelayed(complete, StandIn.VIDEO_MILLIS);
        }
    }

    public void destroy() {
        StandIn.cancel(complete);
        videoListener = null;
    }
}

/*
 * Adds setters for the fields VideoAdView declares, so a loader can fill in one ad's material, and
 * getters under other names that read those same fields. The overridden getters return the same
 * fields as the base class does. Binding and release therefore behave exactly as in VideoAdView.
 */
package ads.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.ads.manager.AdBannerHolder;

public class VideoAdViewImpl extends VideoAdView {

    public VideoAdView.VideoAdListener getVideoListener() {
        return videoListener;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public VideoAdViewImpl(Context context, AdBannerHolder adEvent) {
        super(context, adEvent);
    }

    /**
     * The listener set here is the one bindVideoView notifies.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public AdBannerHolder getAdEvent() {
        return adEvent;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContainerListener(ContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getBoundData() {
        return boundData;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * Appends to the existing list and keeps any duplicates. The list passed in must not be null,
     * and this must not be called after release, when tags is null.
     */
    public void addTags(java.util.List<String> tags) {
        this.tags.addAll(tags);
    }

    public void setBoundData(Object boundData) {
        this.boundData = boundData;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    // The popup views' names for the material, as the feed loader fills it: its icon's URL in adLink.

    public String getDesc() {
        return description;
    }

    /**
     * Both this and getActionText read buttonText, so setButtonText changes both results.
     */
    public String getCta() {
        return buttonText;
    }

    public String getActionText() {
        return buttonText;
    }

    public String getIconUrl() {
        return adLink;
    }

    /**
     * Reads coverBitmap, which is null after release.
     */
    public Bitmap getBackground() {
        return coverBitmap;
    }

    public View getTargetView() {
        return adView;
    }
}

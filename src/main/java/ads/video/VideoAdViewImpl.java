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
    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoAdViewImpl(Context context, AdBannerHolder adEvent) {
        super(context, adEvent);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public String getTitleText() {
        return titleText;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public AdBannerHolder getAdEvent() {
        return adPlayer;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContainerListener(ContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public void addTags(java.util.List<String> tags) {
        this.tags.addAll(tags);
    }

    public void setBoundData(Object boundData) {
        this.boundData = boundData;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    // The popup views' names for the material, as the feed loader fills it: the ad's title in imageUrl, its
    // description in videoUrl, its CTA in titleText, its icon's URL in adLink.

    public String getTitle() {
        return imageUrl;
    }

    public String getDescription() {
        return videoUrl;
    }

    public String getDesc() {
        return videoUrl;
    }

    public String getCta() {
        return titleText;
    }

    public String getButtonText() {
        return titleText;
    }

    public String getActionText() {
        return titleText;
    }

    public String getIconUrl() {
        return adLink;
    }

    public Bitmap getBackground() {
        return coverBitmap;
    }

    public View getTargetView() {
        return adView;
    }
}

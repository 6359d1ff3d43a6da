package ad.gg.view;

import app.sdk.ads.manager.Item;

public interface AdViewContract {
    void loadAd(Item adInfo);

    void onClick();

    void release();

    /**
     * 设置关闭监听
     */
    void setOnCloseListener(AdCloseListener listener);
}

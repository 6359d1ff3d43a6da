/*
 * Ad view lifecycle: load onto a host, handle clicks, release, report closing.
 */
package ad.gg.view;

import app.ads.manager.ActivityHost;

public interface AdViewContract {
    void loadAd(ActivityHost adInfo);

    void onClick();

    void release();

    /**
     * 设置关闭监听
     */
    void setOnCloseListener(AdCloseListener listener);
}

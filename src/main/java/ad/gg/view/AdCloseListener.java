/*
 * Single callback that lets an owner learn when an ad view has closed.
 */
package ad.gg.view;

/**
 * 广告view关闭回调
 */
public interface AdCloseListener {
    void onClose();
}

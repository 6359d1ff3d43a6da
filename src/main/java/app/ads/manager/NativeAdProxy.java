package app.ads.manager;

import app.common.system.android.storage.LogUtils;
import ads.video.VideoAdView;
import app.core.ad.sdk.AdController.AdEventListener;
import u8975u8070u8975u8975u7e92.u8975u77d8u8975u77d8u6b1a.u8975u6b1au6b1au6b1au77d8.u8975u8070u8975u8975u7e92.u8975u7e92u77d8u8070u8070.NativeAdManager;
import app.charge.decode.StringDecoder;

/**
 * To distribute ad proxy
 */
public class NativeAdProxy{

	public NativeAdManager manager = null;

	public static NativeAdProxy instance;

	public static String TAG = "NativeDispachProxy";

	public NativeAdProxy() {
		try {
			manager = new NativeAdManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NativeAdProxy getInstance() {
		if (instance == null) {
			instance = new NativeAdProxy();
		}
		return instance;
	}

	/**
	 * Reports a native ad event for the given location
	 */
	public void notifyEvent(int location){
		if(manager != null){
			try {
				manager.eventCallBack(location,1, null);
			} catch (Throwable e) {
			}
		}
	}


	/**
	 * Dispatches a native ad to the manager
	 * @param adEvent
	 * @param listener
	 * @return always false
	 */
	public boolean dispatchNativeAd(AdBannerHolder adEvent,AdEventListener listener) {

		if (manager != null) {
			try {
				manager.dispatchNativeAd(adEvent, listener);
			} catch (Throwable e) {
				LogUtils.debug(TAG, StringDecoder.decrypt2(new byte[]{},150) + e.getMessage());
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Close the native ad
	 */
	public void closeNativeAdById(int id) {

		if (manager != null) {
			try {
				manager.closeNativeAdById(id);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Open an embedded ad
	 * @param videoAdView
	 * @param listener
	 */
	public boolean openEmbeddedAd(VideoAdView videoAdView, AdEventListener listener) {

		if (manager != null) {
			try {
				return manager.openEmbeddedAd(videoAdView, listener);
			} catch (Throwable e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Close an embedded ad
	 * @param adEvent
	 */
	public boolean closeEmbedded(AdBannerHolder adEvent) {

		if (manager != null) {
			try {
				return manager.closeEmbeddedAd(adEvent);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	
	/**
	 * put NativeData
	 * @param index
	 * @param obj
	 */
	public void putNativeData(int index, Object obj) {

		if (manager != null) {
			try {
				manager.putNativeData(index, obj);
			} catch (Throwable e) {
				
			}
		}
	}
	
	/**
	 * get nativedata
	 */
	public Object getNativeData(int index) {

		if (manager != null) {
			try {
				return manager.getNativeDataById(index);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * remove data
	 * @param index
	 */
	public void removeNativeData(int index) {
		LogUtils.debug(TAG, StringDecoder.decrypt2(new byte[]{},140));

		if (manager != null) {
			try {
				 manager.removeNativeData(index);
			} catch (Throwable e) {

			}
		}
	}
	
	/**
	 * Close native ad
	 */
	public void closeNativeAd(String adid) {

		if (manager != null) {
			try {
				manager.closeNativeAD(adid);
			} catch (Throwable e) {
				
			}
		}
	}

}

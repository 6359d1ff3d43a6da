/*
 * Holds one native ad's data and flattens it into a JSON string. The constructor sets the id,
 * description, click URL and tracking URL; init adds the image URL, icon URL, label and index;
 * toJson writes all eight fields under keys that the decoder calls return.
 */
package app.ads.manager;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native ad data, serialized to JSON by toJson()
 */
public class NativeAdInfo {
	
	public String adId;				//native ad id
	public String description;			  //text description
	public String clickUrl;					//click url
	public String imageUrl;
	public String iconUrl;
	public String label;

	/**
	 * Set only through init, so it stays 0 until init runs.
	 */
	public int index;
	
	public String trackingUrl;

	public NativeAdInfo(String adId, String description, String clickUrl, String trackingUrl){
		this.adId = adId;
		this.description = description;
		this.clickUrl = clickUrl;
		this.trackingUrl = trackingUrl;
	}
	
	/**
	 * Until this runs, imageUrl, iconUrl and label are null, and org.json's put with a null value
	 * leaves that key out of the output.
	 */
	public void init(String imageUrl, String iconUrl, String label, int index) {
		this.imageUrl = imageUrl;
		this.iconUrl = iconUrl;
		this.label = label;
		this.index = index;
	}
	
	public String getDescription(){
		return description;
	}
	
	public String toJson(){
		JSONObject jObj = new JSONObject();
		
		// Each key is decoded again on every toJson call, and each field's key depends on its own
		// byte array and number.
		String sIndex = StringDecoder.decrypt2(new byte[]{},78);
		String sImageUrl = StringDecoder.decrypt2(new byte[]{},234);
		String sIconUrl = StringDecoder.decrypt2(new byte[]{},126);
		String sLabel = XorCipher.decrypt(new byte[]{},55);
		String sAdId = StringDecoder.decrypt2(new byte[]{},251);
		String sDescription = XorCipher.decrypt(new byte[]{},116);
		String sClickUrl = StringDecoder.decrypt2(new byte[]{},40);
		String sTrackingUrl = StringDecoder.decrypt2(new byte[]{},51);
		
		try {
			jObj.put(sIndex, index);
			jObj.put(sImageUrl, imageUrl);
			jObj.put(sIconUrl, iconUrl);
			jObj.put(sLabel, label);
			jObj.put(sAdId, adId);
			jObj.put(sDescription, description);
			jObj.put(sClickUrl, clickUrl);
			jObj.put(sTrackingUrl, trackingUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			// If any put fails, the caller gets an empty string rather than partially built JSON.
			return "";
		}
		
		return jObj.toString();
	}
}

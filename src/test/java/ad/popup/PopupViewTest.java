/*
 * Robolectric tests of the popup views the hub makes for a loaded native ad. loaded fills an
 * event's material as a loader would: its image as a PNG in the image cache, and an item listener
 * that plays the SDK's binding. That listener records the bound holder and click views, wires each
 * click view to the event's click and reports the show. The first two tests show an ad through
 * openEmbeddedAd or dispatchNativeAd. Each waits for the binding, then checks the view's texts,
 * image, click views and close path. The third test expects three popup constructors to throw.
 */
package ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.nxrs.mi.MainActivity;
import com.jh.nxrs.mi.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.core.sdk.ad.popup.FinishCallback;
import ad.sdk.ui.ads.popup.FeedView;
import adsdk.core.ui.ad.popup.LogWriter;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import app.ads.manager.AdBannerHolder;
import app.ads.manager.NativeAdProxy;
import app.core.ad.sdk.AdController;
import app.core.ad.sdk.AdEventType;
import app.core.ad.sdk.AdManager;
import app.core.ad.sdk.AppContext;
import app.net.download.core.cache.AdEventListener;

@RunWith(RobolectricTestRunner.class)
public class PopupViewTest {
    private Application app;
    private Activity activity;
    /**
     * Entries such as "strip CLICK" from ad events and "strip closed" from close progress, written
     * by listener().
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Holders passed to the material's item listener; awaitBinding waits until there is one.
     */
    private final List<AdViewHolder> bound = new ArrayList<>();
    /**
     * The views the binding was told to make clickable.
     */
    private final List<View> clickViews = new ArrayList<>();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
    }

    @Test
    public void aLoadedAdShownThroughTheHubInTheNativeViewBindsReportsItsClickAndCloses() throws Exception {
        // An event parsed from the ad JSON with id 41 and name "strip".
        AdBannerHolder event = AdManager.getInstance().parseAdEvents("{\"id\":41,\"name\":\"strip\",\"type\":1}").get(0);
        final List<String> closes = new ArrayList<>();
        // The 6x4 PNG cached under this URL is what the view's image must show.
        VideoAdViewImpl material = loaded(event, "http://localhost/ad/41.png");
        event.setOnCloseListener(() -> closes.add("closed")); // the loader's close listener

        // True because the hub now holds a view under the event's ad key; that view is fetched
        // next.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(material, listener()));
        NativeAdView view = (NativeAdView) AdManager.getInstance().views.get(event.getAdKey());
        // The binding happens later than the open, so the test polls for it.
        awaitBinding();
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals("Space Miner", ((TextView) view.findViewById(R.id.d2v)).getText().toString());
        assertEquals("Dig deeper", ((TextView) view.findViewById(R.id.dcn)).getText().toString());
        TextView cta = view.findViewById(R.id.z0k);
        assertEquals("Install " + View.VISIBLE, cta.getText() + " " + cta.getVisibility());
        // A width of 6 proves the image came from the PNG cached under the material's URL.
        assertEquals(6, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.mbv)).getDrawable()).getBitmap().getWidth());
        // The holder wraps the view's root container, and the whole view is the only click view.
        assertSame(view.rootContainer, bound.get(0).getView());
        assertEquals(Collections.singletonList(view), clickViews);

        cta.performClick(); // the CTA's click, which the SDK does not count, goes through the hub
        assertTrue(heard.toString(), heard.contains("strip CLICK"));

        // The close control: the listener hears the close, the loader's close listener runs once,
        // and the view leaves the screen and the hub.
        view.findViewById(R.id.z2r).performClick();
        assertTrue(heard.toString(), heard.contains("strip closed"));
        assertEquals("[closed]", closes.toString());
        assertNull(view.getParent());
        assertNull(AdManager.getInstance().views.get(event.getAdKey()));
    }

    @Test
    public void aLoadedAdDispatchedThroughTheHubInTheBannerViewBindsItsImageAndViews() throws Exception {
        // Maps the slot "bar" to the banner view, so dispatchNativeAd gives a BannerAdView.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ad_views", "bar:banner");
        // the banner's layout config is read under a hidden key (BannerAdView:89), "" at run time: the ad JSON has it
        // there; its parts' keys are hidden too (:92-93, one key for an object and an array), so the layout keeps
        // its default
        AdBannerHolder event = AdManager.getInstance().parseAdEvents("{\"id\":42,\"name\":\"bar\",\"\":\"{}\"}").get(0);
        loaded(event, "http://localhost/ad/42.png");

        NativeAdProxy.getInstance().dispatchNativeAd(event, listener());
        // dispatchNativeAd shows through the hub, which keeps the view under the event's ad key.
        BannerAdView view = (BannerAdView) AdManager.getInstance().views.get(event.getAdKey());
        awaitBinding();
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        // The holder wraps the banner's container; the CTA text view is the one named in its
        // builder.
        assertSame(view.container, bound.get(0).getView());
        assertEquals(R.id.z0k, AdViewHolder.Builder.getTextViewId(view.builder)); // where the SDK puts the CTA
        assertEquals(6, ((BitmapDrawable) ((ImageView) view.imageFrame.findViewById(R.id.mbv)).getDrawable()).getBitmap().getWidth());
        // The image frame shows the cached 6-pixel-wide PNG, and the ad view holds one child.
        assertEquals(1, view.adView.getChildCount()); // the ad's logo
        // The info area and the image frame were both given to the binding as click views.
        assertTrue(clickViews.contains(view.info) && clickViews.contains(view.imageFrame));

        view.info.performClick(); // counted by the SDK on the views the view gave it
        assertTrue(heard.toString(), heard.contains("bar CLICK"));
    }

    @Test
    public void theFeedMessageAndAppPopupsStopAtHiddenStringsInTheirConstructors() {
        // A bare event is enough material, since each constructor is expected to throw.
        VideoAdViewImpl material = new VideoAdViewImpl(app, new AdBannerHolder());
        // FeedView:160, the popup's background colour (Color.parseColor reads the first character of "")
        assertThrows(StringIndexOutOfBoundsException.class, () -> new FeedView(activity, material));
        // FinishCallback:99-100, the window manager's service name: getSystemService gives null
        assertThrows(NullPointerException.class, () -> new FinishCallback(activity, material));
        // adsdk LogWriter:178, the button's colour
        assertThrows(StringIndexOutOfBoundsException.class, () -> new LogWriter(activity, material));
    }

    /** An event's material as a loader fills it, its image in the image cache; the loader's binding plays the SDK. */
    private VideoAdViewImpl loaded(final AdBannerHolder event, String imageUrl) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 6x4 bitmap as PNG bytes; its width is what the image tests check.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Puts the bytes in the image cache under the URL that addTags names as the material's
        // image.
        AdEventListener.getInstance().saveToDisk(app, imageUrl, png.toByteArray());
        VideoAdViewImpl material = new VideoAdViewImpl(app, event);
        material.setButtonText("Install");
        material.setTitle("Space Miner");
        material.setDescription("Dig deeper");
        material.addTags(Collections.singletonList(imageUrl));
        material.setLogoBitmap(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        // Plays the SDK: it records the holder and click views, sends each click to the event's
        // onAdClick, and then reports the show.
        material.setItemListener((holder, views, params) -> {
            bound.add(holder);
            clickViews.addAll(views);
            for (View v : views) {
                v.setOnClickListener(c -> event.onAdClick());
            }
            event.onAdShow();
        });
        // Hands the filled material to the event as a successful load would.
        event.onAdLoaded(material);
        return material;
    }

    private AdController.AdEventListener listener() {
        // Records only close progress and ad events; a click on "strip" adds "strip CLICK", the
        // enum constant's name.
        return new AdController.AdEventListener() {
            public void onAdShown(AdBannerHolder e) { }
            public void onAdPreloaded(AdBannerHolder e) { }
            public void onAdProgress(AdBannerHolder e, int status) {
                if (status == AdBannerHolder.STATUS_CLOSED) heard.add(e.getName() + " closed");
            }
            public void onAdEvent(AdBannerHolder e, AdEventType type, AppContext context) {
                heard.add(e.getName() + " " + type);
            }
        };
    }

    private void awaitBinding() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, running the main looper each round until
        // a binding arrives.
        for (int i = 0; i < 500 && bound.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one binding; a second would mean the material was bound twice.
        assertEquals(1, bound.size());
    }
}

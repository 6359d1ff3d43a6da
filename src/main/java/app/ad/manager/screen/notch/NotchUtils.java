/*
 * Computes notch presence and the safe drawing area for an activity. On API 28+ it reads the
 * platform DisplayCutout from the decor view's root window insets. On API 26–27 it picks a
 * brand-specific AdEventListener from Build.BRAND and asks it for notch presence and insets. Below
 * API 26 it reports no cutout and zero insets. getSafeArea shrinks the visible display frame by
 * whichever insets apply.
 */
package app.ad.manager.screen.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import ConfigHolder.runtime.util.Checks;
import app.ad.manager.CompatInsetsProvider;
import app.charge.decode.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

// 使用单例模式
/**
 * 刘海屏适配
 */
public final class NotchUtils {
    /**
     * Shared instance used by the static entry points; the class has no fields, so sharing it
     * carries no state.
     */
    public static final NotchUtils INSTANCE = new NotchUtils();

    @RequiresApi(26)
    public final Rect getCompatInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        AdEventListener provider = this.getInsetsProvider();
        // Without a notch an all-zero Rect is returned, so getSafeArea leaves the visible frame
        // unchanged.
        return provider.hasNotch(activity) ? provider.getNavigationBarInsets(activity) : new Rect();
    }

    // 按厂商品牌选择刘海屏适配实现
    @RequiresApi(26)
    public final AdEventListener getInsetsProvider() {
        String brand = this.getBrand();
        Locale locale = Locale.ROOT;
        Checks.checkValue(locale, StringDecoder.decrypt2(new byte[]{}, 105));
        if (brand == null) {
            throw new NullPointerException(XorCipher.decrypt(new byte[]{}, 255));
        } else {
            // Locale.ROOT makes the uppercase form independent of the device language, so brand
            // matching does not vary with locale-specific case rules.
            String upperBrand = brand.toUpperCase(locale);
            Checks.checkValue(upperBrand, StringDecoder.decrypt2(new byte[]{}, 163));
            // The hash only narrows the candidates; each case still calls equals because different
            // strings can share a hash code.
            switch(upperBrand.hashCode()) {
                case -1706170181:
                    if (upperBrand.equals(StringDecoder.decrypt2(new byte[]{}, 33))) {
                        return new CompatInsetsProvider();
                    }
                    break;
                case 2141820391:
                    if (upperBrand.equals(StringDecoder.decrypt2(new byte[]{}, 111))) {
                        return new RectChecker();
                    }
                    break;
                case 2432928:
                    if (upperBrand.equals(XorCipher.decrypt(new byte[]{}, 123))) {
                        return new AdManagerHolder();
                    }
                    break;
                case 2634924:
                    if (upperBrand.equals(XorCipher.decrypt(new byte[]{}, 95))) {
                        return new AdController();
                    }
            }

            // Any brand without a match, including a hash hit whose equals fails, falls through to
            // the base provider.
            return new AdEventListener();
        }
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        Checks.checkValue(brand, StringDecoder.decrypt2(new byte[]{}, 238));
        return brand;
    }

    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Checks.checkPresence(activity, StringDecoder.decrypt2(new byte[]{}, 49));
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28+ only the platform cutout is consulted; the brand providers are never used
            // here.
            return INSTANCE.getDisplayCutout(activity) != null;
        } else if (Build.VERSION.SDK_INT >= 26) {
            return INSTANCE.getInsetsProvider().hasNotch(activity);
        } else {
            return false;
        }
    }

    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        Checks.checkValue(window, XorCipher.decrypt(new byte[]{}, 23));
        View decorView = window.getDecorView();
        Checks.checkValue(decorView, XorCipher.decrypt(new byte[]{}, 128));
        WindowInsets rootInsets = decorView.getRootWindowInsets();
        // Root insets are null while the decor view is not attached to a window, so calling this
        // too early, for example before the window is attached, throws.
        if (rootInsets == null) {
            throw new NullPointerException(XorCipher.decrypt(new byte[]{}, 223));
        } else {
            return rootInsets.getDisplayCutout();
        }
    }

    @RequiresApi(28)
    public final Rect getCutoutRect(Activity activity) {
        DisplayCutout dc = this.getDisplayCutout(activity);
        // Each edge holds the safe inset in pixels, for example a top cutout gives Rect(0, 80, 0,
        // 0) while the other edges stay 0.
        return dc == null ? new Rect() : new Rect(dc.getSafeInsetLeft(), dc.getSafeInsetTop(), dc.getSafeInsetRight(), dc.getSafeInsetBottom());
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        Checks.checkValue(window, StringDecoder.decrypt2(new byte[]{}, 144));
        // The frame is in window coordinates, and getSafeArea adjusts each of its edges by the
        // matching inset.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Checks.checkPresence(activity, XorCipher.decrypt(new byte[]{}, 146));
        NotchUtils helper = INSTANCE;
        Rect frame = helper.getVisibleFrame(activity);
        Rect insets;
        if (Build.VERSION.SDK_INT >= 28) {
            insets = helper.getCutoutRect(activity);
        } else if (Build.VERSION.SDK_INT >= 26) {
            insets = helper.getCompatInsets(activity);
        } else {
            insets = new Rect(0, 0, 0, 0);
        }

        // Left and top move inward by adding, right and bottom by subtracting, since right and
        // bottom are far-edge coordinates; for example, frame (0,0,1080,2340) with a top inset of
        // 80 becomes (0,80,1080,2340).
        frame.left += insets.left;
        frame.top += insets.top;
        frame.right -= insets.right;
        frame.bottom -= insets.bottom;
        return frame;
    }
}

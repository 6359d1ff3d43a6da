/*
 * Detects a notch only by asking the PackageManager whether one named system feature is declared
 * on the device.
 */
package app.ad.manager.screen.notch;

import android.content.Context;

import ConfigHolder.runtime.util.Checks;
import app.charge.decode.XorCipher;

public final class AdManagerHolder extends AdEventListener {
    @Override
    public boolean hasNotch(Context context) {
        Checks.checkPresence(context, XorCipher.decrypt(new byte[]{}, 86));
        return context.getPackageManager().hasSystemFeature(XorCipher.decrypt(new byte[]{}, 204));
    }
}

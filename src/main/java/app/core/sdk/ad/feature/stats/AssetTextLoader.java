/*
 * Holds a set of slot names split from comma-separated text. matches tests one slot; check also
 * accepts a listed keyword.
 */
package app.core.sdk.ad.feature.stats;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A list of targeted slot names; an ad request is targeted when its slot or the engine's keyword for it is listed. */
public class AssetTextLoader {
    public final Set<String> targets;

    public AssetTextLoader(Set<String> targets) {
        this.targets = targets;
    }

    /** The list in a comma-separated text; null when the text names none. */
    public static AssetTextLoader fromSetting(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // split does not trim, so "a, b" stores "a" and " b", and a slot "b" then does not match.
        return new AssetTextLoader(new HashSet<>(Arrays.asList(text.split(","))));
    }

    public boolean matches(String slot) {
        return targets.contains(slot);
    }

    public boolean check(boolean matched, String slot, String keyword) {
        // An earlier match wins outright; otherwise a non-empty keyword in the set makes the
        // request targeted. The slot argument is not consulted here.
        return matched || (!TextUtils.isEmpty(keyword) && targets.contains(keyword));
    }
}

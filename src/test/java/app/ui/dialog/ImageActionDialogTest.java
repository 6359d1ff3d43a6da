/*
 * Checks that ImageActionDialog, built on a running MainActivity, leaves its views null when the
 * layout it looks up by name is not found.
 */
package app.ui.dialog;

import static org.junit.Assert.assertNull;

import com.jh.nxrs.mi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageActionDialogTest {

    @Test
    public void aLayoutNameNotFoundLeavesTheDialogUnbuilt() {
        // the layout's name is hidden (""): getIdentifier answers 0, which must not be inflated
        ImageActionDialog dialog = new ImageActionDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Both fields stay null, so nothing was inflated or bound.
        assertNull(dialog.iconView);
        assertNull(dialog.confirmButton);
    }
}

package wang.vs88.ws;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own Android code in the host (robolectric.properties):
 * Robolectric's stock shadows keep tabs in a list and never add the tab contents to the screen.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * The nested TabSpec is shadowed the same way, so it also runs its own Android code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

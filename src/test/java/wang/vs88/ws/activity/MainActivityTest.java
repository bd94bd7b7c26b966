/*
 * Checks the main menu grid: which tiles each kind of account gets, in order, and which screen
 * each tile starts. For some accounts the upload tile first opens a "产品发布至" chooser whose two
 * buttons lead to different screens. For another it opens the editor directly. Helpers read tile
 * keys from the adapter items and click a tile's first child, as a user tapping its picture would.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;

public class MainActivityTest extends AppTestBase {

    private MainActivity menu(String user) throws Exception {
        login(user);
        // Clears dialogs left from login so later checks see only dialogs this menu shows.
        ShadowAlertDialog.reset();
        return start(MainActivity.class, null);
    }

    private static List<Object> tiles(MainActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.index_gridView);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are the tile keys, such as "goods", that the tests compare and look
            // up.
            names.add(grid.getAdapter().getItem(i));
        }
        return names;
    }

    /** Clicks the tile's picture, as the user does, and gives the screen it starts (if any). */
    private static Intent click(MainActivity activity, String name) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.index_gridView);
        // indexOf gives -1 for a tile this account lacks, and getView then fails.
        int i = tiles(activity).indexOf(name);
        ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).performClick();
        // Null when the tile opened a dialog instead of a screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent choose(MainActivity activity, int button) throws Exception {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest dialog is the publish chooser.
        assertEquals("产品发布至", shadowOf(chooser).getMessage().toString());
        chooser.getButton(button).performClick();
        return nextStarted(activity);
    }

    private static void assertScreen(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void merchantTilesOpenTheirScreens() throws Exception {
        MainActivity activity = menu("shangjia1");
        assertEquals(Arrays.asList("goods", "contact", "priv_store", "pub_store", "upload", "me"), tiles(activity));
        assertScreen(ProductQueryActivity.class, click(activity, "goods"));
        assertScreen(ContactActivity.class, click(activity, "contact"));
        assertScreen(UserStoreActivity.class, click(activity, "priv_store"));
        assertScreen(PubStoreActivity.class, click(activity, "pub_store"));
        assertScreen(MeActivity.class, click(activity, "me"));

        // For a merchant, upload starts nothing at first. The positive button leads to the user
        // product editor and the negative one to the public editor.
        assertNull(click(activity, "upload"));
        assertScreen(UserPrdEditActivity.class, choose(activity, AlertDialog.BUTTON_POSITIVE));
        click(activity, "upload");
        assertScreen(PubPrdEditActivity.class, choose(activity, AlertDialog.BUTTON_NEGATIVE));

        activity.findViewById(R.id.main_guide).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertScreen(WebViewActivity.class, guide);
        assertEquals("新手必看", guide.getStringExtra("title"));
        assertEquals(server.url() + "/index/guide", guide.getStringExtra("url"));
    }

    @Test
    public void pubAndPlainUsersGetFewerTiles() throws Exception {
        MainActivity activity = menu("daili1");
        assertEquals(Arrays.asList("goods", "contact", "priv_store", "upload", "me"), tiles(activity));
        assertNull(click(activity, "upload"));
        // For this account the negative button opens a help page instead of the public editor.
        Intent help = choose(activity, AlertDialog.BUTTON_NEGATIVE);
        assertScreen(WebViewActivity.class, help);
        assertEquals(server.url() + "/addHelp.html", help.getStringExtra("url"));

        activity = menu("kehu1");
        assertEquals(Arrays.asList("contact", "priv_store", "upload", "me"), tiles(activity));
        assertScreen(UserPrdEditActivity.class, click(activity, "upload"));
        // This account's upload opens the editor with no chooser dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

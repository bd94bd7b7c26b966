/*
 * Exercises the contacts screen and the UserRealmModel cache behind it. The screen holds two
 * fragment lists: uplines (suppliers) at fragment index 0 and downlines (customers) at index 1.
 * Each test logs in and lets lists and cache fill from the stub server. The tests then check tab
 * switching, the screen each row click starts, recreation under NavigateController, and display
 * from cache when the server is stopped or fails. They also check that a refresh, a removal on the
 * detail screen or a local reload changes the list and cache of one side only. Helpers read row
 * titles by building rows from the adapter, and read cached fids straight from the model.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;
import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.view.ContactFragment;
import wang.vs88.ws.view.NavigateController;

public class ContactActivityTest extends AppTestBase {

    @Test
    public void listsSuppliersAndCustomers() throws Exception {
        login("daili1");
        ContactActivity activity = start(ContactActivity.class, null);
        ListView up = list(activity, 0);
        ListView down = list(activity, 1);
        // Both lists fill asynchronously, so the condition requires both. The upline list is the
        // visible tab at first.
        await(() -> titles(up).equals(List.of("华南鞋业")) && titles(down).equals(List.of("李姐")));
        assertTrue(up.isShown());
        assertFalse(down.isShown());

        // The downline tab swaps which list is shown. Idling the main looper runs the posted UI
        // work before the visibility checks.
        activity.findViewById(R.id.contact_donwline_liner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(down.isShown());
        assertFalse(up.isShown());

        // a merchant opens the merchant page, any other contact the user detail
        click(up, 0);
        // getNextStartedActivity removes the intent it returns, so the next click's intent is the
        // next one taken.
        Intent merchant = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantInfoActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("u1001", merchant.getStringExtra("uid"));
        click(down, 0);
        Intent detail = nextStarted(activity);
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Detail rows pass the whole user as a serializable extra, while the merchant page gets
        // only the uid string.
        assertEquals("u1005", ((UserDetailDTO) detail.getSerializableExtra("user")).getUid());
    }

    /** A screen the system recreates leaves no old instance behind to be finished with the app. */
    @Test
    public void recreatedScreenLeavesTheController() throws Exception {
        login("daili1");
        // setup() brings the activity to resumed, and recreate() swaps in a new instance as on a
        // configuration change.
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity old = controller.get();
        controller.recreate();
        // Finishing through the controller reaches only the current instance. The old one not
        // finishing shows it was not left registered.
        NavigateController.instace().finish();
        assertFalse(old.isFinishing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cachedContactsOfTheLoginUserShowWhenServerIsDown() throws Exception {
        login("daili1");
        // Logging in as two accounts fills a cache for each. The lists shown later must come only
        // from the second account's entries.
        await(() -> fids(true).equals(List.of("u1001")) && fids(false).equals(List.of("u1005")));
        login("kehu1");
        await(() -> fids(true).equals(List.of("u1003")));
        server.stop();
        try {
            ContactActivity activity = start(ContactActivity.class, null);
            // Checked right after start, so the rows come from the cache before any network
            // answer. The same check after the error dialog shows the failure did not clear them.
            assertEquals(List.of("小王代理"), titles(list(activity, 0)));
            assertEquals(List.of(), titles(list(activity, 1)));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "请检查您的网络设置".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            assertEquals(List.of("小王代理"), titles(list(activity, 0)));
        } finally {
            // Restarts the stub server on the port from system property ws.port (default 18088)
            // and reassigns the shared field, so later tests have a server even if an assertion
            // above failed.
            server = StubServer.start(Integer.getInteger("ws.port", 18088));
        }
    }

    @Test
    public void refreshAndRemovalKeepListAndCacheInStep() throws Exception {
        login("daili1");
        ContactActivity activity = start(ContactActivity.class, null);
        ListView up = list(activity, 0);
        ListView down = list(activity, 1);
        await(() -> titles(up).equals(List.of("华南鞋业")) && titles(down).equals(List.of("李姐")));

        // the server's empty list on refresh empties the shown list and its cache, not the other side's
        call("/contact/breakup", "POST", Object.class, Map.of("fid", "u1001", "isUpline", true));
        findText(activity.getWindow().getDecorView(), "刷新").performClick();
        await(() -> titles(up).isEmpty() && fids(true).isEmpty());
        // The downline cache is untouched by the upline refresh.
        assertEquals(List.of("u1005"), fids(false));

        // a contact removed on the detail screen leaves the list and the cache; other results don't
        click(down, 0);
        Intent detail = nextStarted(activity);
        // A result whose op is not "remove" leaves the row. Only "remove" with the fid drops it
        // from both the list and the cache.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("op", "other").putExtra("fid", "u1005"));
        assertEquals(List.of("李姐"), titles(down));
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("op", "remove").putExtra("fid", "u1005"));
        assertEquals(List.of(), titles(down));
        assertEquals(List.of(), fids(false));
    }

    @Test
    public void removingAContactNotCachedOnThatSide() throws Exception {
        login("kehu1");
        await(() -> fids(true).equals(List.of("u1003")));
        // This user's contact is cached only as an upline, so removing it as a downline (false)
        // must leave the upline entry.
        UserRealmModel.sharedInstance().remove("u1003", false);
        assertEquals(List.of("u1003"), fids(true));
    }

    @Test
    public void localReloadOfAnEmptiedCacheEmptiesTheShownList() throws Exception {
        login("kehu1");
        await(() -> fids(true).equals(List.of("u1003")));
        // failNext makes the next uplines request fail, so the list can only be filled from the
        // one cached contact.
        server.failNext("/contact/uplines"); // only the cache feeds the list
        ContactActivity activity = start(ContactActivity.class, null);
        ListView up = list(activity, 0);
        await(() -> showing("Internal Server Error"));
        // idleFor advances the main looper clock by one second so that posted and delayed work
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getChildCount counts row views actually laid out, not adapter entries.
        assertEquals(1, up.getChildCount());
        // After the cache is cleared, a local reload (loadData(false)) must empty both the adapter
        // and the laid-out rows. The child count catches stale row views left on screen.
        UserRealmModel.sharedInstance().clearFriends(true);
        ((ContactFragment) activity.getSupportFragmentManager().getFragments().get(0)).loadData(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, up.getCount());
        assertEquals(0, up.getChildCount());
    }

    /** The upline (0) or downline (1) fragment's list. */
    private static ListView list(ContactActivity activity, int index) {
        // Walks down first children from the fragment's root until it reaches a ListView. It
        // throws if that chain ends before one is found.
        View view = activity.getSupportFragmentManager().getFragments().get(index).getView();
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ListView) view;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with no convertView instead of reading laid-out
            // children, so rows not yet on screen still count.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.contact_item_lblTitle)).getText().toString());
        }
        return titles;
    }

    private static void click(ListView list, int position) {
        // Passes an adapter-built row, the position and id 0, so the click listener sees only the
        // position as a real value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static List<String> fids(boolean upline) {
        List<String> fids = new ArrayList<>();
        // Reads one side's cached contacts from UserRealmModel in the order the model returns
        // them.
        for (FriendDTO f : UserRealmModel.sharedInstance().findFriends(upline)) {
            fids.add(f.getFid());
        }
        return fids;
    }
}

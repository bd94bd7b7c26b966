/*
 * Drives the user-detail screen against the test server as daili1 (uid u1003), and reads each
 * change back from the server through call. open starts the screen for a uid and waits until its
 * profile has rendered. menu taps the menu button and fires the chosen popup item through the
 * shadow's listener. The tests cover changing a remark, then removing a customer. They check which
 * actions show for a supplier, a stranger and oneself. They also cover the remark input's rules, a
 * removal the server refuses, and the head view re-rendered with another user's detail.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.view.UserHeadView;

public class UserDetailActivityTest extends AppTestBase {

    @Test
    public void changeRemarkThenRemoveCustomer() throws Exception {
        login("daili1");
        UserDetailActivity activity = open("u1005");
        assertTrue(shown(activity, "李姐"));

        menu(activity, R.id.user_detail_menu_remark);
        // The remark input is a PopupWindow, so it is fetched as the latest popup window the
        // application shadow recorded.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) findText(input.getContentView(), "李姐")).setText("李姐姐");
        findText(input.getContentView(), "保存").performClick();
        await(() -> "备注修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity, "李姐姐"));
        assertEquals("李姐姐", detail("u1005").getRemark());

        menu(activity, R.id.user_detail_menu_remove);
        // Confirming removal finishes the screen with RESULT_OK and an intent carrying op "remove"
        // and the removed fid, as the next asserts check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("remove", shadowOf(activity).getResultIntent().getStringExtra("op"));
        assertEquals("u1005", shadowOf(activity).getResultIntent().getStringExtra("fid"));
        // A relative of 0 on the server and an empty downline list show that the relation itself
        // is gone, not just that the screen closed.
        assertEquals(0, detail("u1005").getRelative());
        assertEquals(0, ((List<?>) call("/contact/downlines", "POST", List.class, Map.of())).size());
    }

    @Test
    public void actionsFollowTheRelation() throws Exception {
        login("daili1");
        // a supplier: menu and private store, no add
        UserDetailActivity supplier = open("u1001");
        assertTrue(shown(supplier, "菜单"));
        assertFalse(shown(supplier, "加为好友"));
        findText(supplier.getWindow().getDecorView(), "私人店铺").performClick();
        Intent store = shadowOf(supplier).getNextStartedActivity();
        assertEquals(UserStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("u1001", store.getStringExtra("uid"));
        assertEquals("华南鞋业的店铺", store.getStringExtra("storeName"));

        // a stranger: add as supplier, no menu and no private store
        UserDetailActivity stranger = open("u1002");
        assertFalse(shown(stranger, "菜单"));
        assertFalse(shown(stranger, "私人店铺"));
        findText(stranger.getWindow().getDecorView(), "加为好友").performClick();
        // Item 1 of the add dialog is the choice that starts AddFriendActivity with isAddUpLine
        // true, as asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent add = shadowOf(stranger).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isAddUpLine", false));
        assertEquals("u1002", ((SimpleUserDTO) add.getSerializableExtra("SimpleUser")).getUid());

        // oneself: nothing to add
        assertFalse(shown(open("u1003"), "加为好友"));
    }

    @Test
    public void remarkRulesAndRefusedRemoval() throws Exception {
        login("daili1");
        UserDetailActivity activity = open("u1001");
        menu(activity, R.id.user_detail_menu_remark);
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View save = findText(input.getContentView(), "保存");
        EditText text = (EditText) findText(input.getContentView(), "华南张总");

        // A remark of a single space counts as empty: a toast refuses it and the input stays open.
        text.setText(" ");
        save.performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());

        // The latest dialog is captured first. Saving the unchanged remark must then close the
        // input without a newer dialog appearing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        text.setText("华南张总");
        save.performClick();
        assertFalse(input.isShowing());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());   // unchanged: nothing sent

        // a supplier's remark is changed on the supplier side
        menu(activity, R.id.user_detail_menu_remark);
        text.setText("张总");
        save.performClick();
        await(() -> "备注修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张总", detail("u1001").getRemark());

        // removing a friend the server no longer relates: its message, and the screen stays
        call("/contact/breakup", "POST", Object.class, Map.of("fid", "u1001", "isUpline", true));
        menu(activity, R.id.user_detail_menu_remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives as an alert message. String.valueOf is used because getMessage
        // returns a CharSequence, and it may not be set before the dialog has one.
        await(() -> "好友关系不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void headShowsTheMerchantLineAgainForAUserWithRemark() throws Exception {
        login("daili1");
        UserDetailActivity activity = open("u1002");   // no remark: no merchant line
        // Renders u1001's detail, which carries a remark, into the head view of a screen opened
        // for a user without one. The remark and the merchant line must then both appear.
        find(activity.getWindow().getDecorView(), UserHeadView.class).render(detail("u1001"));
        assertTrue(shown(activity, "华南张总"));
        assertTrue(shown(activity, "商家: 华南鞋业"));
    }

    private UserDetailActivity open(String uid) throws Exception {
        UserDetailActivity activity = start(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("uid", uid));
        // The signature label only appears once the detail has rendered, so callers always get a
        // loaded screen.
        await(() -> shown(activity, "个性签名"));
        return activity;
    }

    private static void menu(UserDetailActivity activity, int item) {
        findText(activity.getWindow().getDecorView(), "菜单").performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the item through the popup's click listener with the menu item looked up by id,
        // rather than tapping a rendered menu row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private UserDetailDTO detail(String uid) throws Exception {
        // Reads the detail straight from the server as the signed-in user, independent of what the
        // screen shows.
        return call("/user/userDetail?uid=" + uid, "GET", UserDetailDTO.class, null);
    }
}

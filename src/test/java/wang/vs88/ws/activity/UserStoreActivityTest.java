package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;

public class UserStoreActivityTest extends AppTestBase {

    @Test
    public void ownStoreQueryEditDeleteClear() throws Exception {
        login("daili1");
        startApp();
        UserStoreActivity store = start(UserStoreActivity.class, new Intent().putExtra("isMyStore", true));
        // daili1's own store starts with two products.
        awaitRows(store, 2);
        menu(store, R.id.user_store_menu_queryByCode);
        prompt("U2001");
        awaitRows(store, 1);
        assertEquals("ID: U2001", text(store, 0, R.id.user_prd_item_lblCode));
        menu(store, R.id.user_store_menu_all);
        awaitRows(store, 2);

        // edit the first product: the editor's result redraws its row
        more(store, 0, "编辑");
        Intent editIntent = nextStarted(store);
        // The store only records the intent, so the editor is started by hand from it.
        UserPrdEditActivity edit = start(UserPrdEditActivity.class, editIntent);
        EditText price = edit.findViewById(R.id.user_prd_edit_txtPrice);
        assertEquals("158", price.getText().toString());
        price.setText("166");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        await(edit::isFinishing);
        assertEquals("产品更新成功", ShadowToast.getTextOfLatestToast());
        // The editor's result is handed back to the store, which redraws the row without
        // reloading.
        shadowOf(store).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("价格: 166元", text(store, 0, R.id.user_prd_item_lblPrice));

        // delete the second, then clear all: the server's store follows
        more(store, 1, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(store, 1);
        menu(store, R.id.user_store_menu_all);
        // Reloading from the server still shows one row at 166, so both the edit and the delete
        // were kept.
        awaitRows(store, 1);
        assertEquals("价格: 166元", text(store, 0, R.id.user_prd_item_lblPrice));
        menu(store, R.id.user_store_menu_clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(store, 0);
        assertEquals("您的店铺已经清空", ShadowToast.getTextOfLatestToast());
        menu(store, R.id.user_store_menu_all);
        ListView list = list(store);
        // The empty view is set only after an empty list has loaded.
        await(() -> list.getEmptyView() != null);
        assertEquals("店铺空空如也～", ((TextView) list.getEmptyView()).getText().toString());
    }

    /** 16 products: a full first page lets the list pull up, the short second page stops it; pulling down starts over. */
    @Test
    public void pagingStopsAtLastPage() throws Exception {
        login("shangjia2");
        // Sixteen products at pages of 15 make one full page followed by a page of 1.
        for (int i = 0; i < 16; i++) {
            call("/uprd/collect", "{parentId:'p1004',price:" + (200 + i) + "}", Object.class);
        }
        // no uid: the signed-in user's own store
        UserStoreActivity store = start(UserStoreActivity.class, null);
        assertNotNull(findText(store.findViewById(R.id.navbar_titleView), "我的店铺"));
        PullToRefreshListView ptr = store.findViewById(R.id.ustore_pullrefresh);
        PullToRefreshBase.OnRefreshListener2<ListView> pull = pullListener(ptr);
        awaitRows(store, 15);
        // A full page leaves pull-up enabled.
        assertEquals(Mode.BOTH, ptr.getMode());
        // a failed pull-up ends the refresh, and the next pull-up asks for the same page
        server.failNext("/uprd/searchBySelf");
        // Clearing any refresh state means isRefreshing below reflects only the failed pull.
        ptr.setRefreshing(false);
        pull.onPullUpToRefresh(ptr);
        await(() -> showing("Internal Server Error"));
        assertFalse(ptr.isRefreshing());
        pull.onPullUpToRefresh(ptr);
        awaitRows(store, 16);
        // The short second page turns pull-up off.
        assertEquals(Mode.PULL_FROM_START, ptr.getMode());
        menu(store, R.id.user_store_menu_all);   // starts again at the first page
        awaitRows(store, 15);
        // Pulling down reloads from page 1, which brings back 15 rows and pull-up.
        pull.onPullDownToRefresh(ptr);
        awaitRows(store, 15);
        assertEquals(Mode.BOTH, ptr.getMode());
    }

    /** The list's pull listener, which a finished pull gesture calls. */
    @SuppressWarnings("unchecked")
    static PullToRefreshBase.OnRefreshListener2<ListView> pullListener(PullToRefreshListView ptr) throws Exception {
        // The listener sits in a private field of the library class, so this lookup fails if that
        // field is renamed.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
    }

    /** The product list of a private or public store screen. */
    static ListView list(Activity store) {
        int id = store instanceof UserStoreActivity ? R.id.ustore_pullrefresh : R.id.pstore_pullrefresh;
        return ((PullToRefreshListView) store.findViewById(id)).getRefreshableView();
    }

    static void awaitRows(Activity store, int n) throws Exception {
        // The ListView wraps the product adapter with its header views, so the wrapped count
        // leaves the headers out.
        await(() -> ((HeaderViewListAdapter) list(store).getAdapter()).getWrappedAdapter().getCount() == n);
    }

    /** The row shown for position i, or one drawn for it when it is off screen. */
    static View row(Activity store, int i) {
        ListView list = list(store);
        // The child index is the position plus the header count minus the first visible position,
        // so with 1 header and first visible 0, row 0 is child 1.
        View shown = list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The list's own adapter counts the headers, so the position is shifted by them here too.
        return shown != null ? shown : list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static String text(Activity store, int i, int id) {
        return ((TextView) row(store, i).findViewById(id)).getText().toString();
    }

    /** Taps the row's "更多" and the item of the menu it opens. */
    static void more(Activity store, int i, String item) {
        row(store, i).findViewById(R.id.user_prd_item_btnExt).performClick();
        findText(popup(), item).performClick();
    }
}

/*
 * Walks a merchant's public store screen: code search, the full list, advanced search, merchant
 * info, syncing to the private store, editing, deleting and pull-to-refresh. It then looks at
 * another merchant's store, where a product is collected and everything is synced at a raised
 * price. Menus and prompts drive the store, and results are read back from the store rows or from
 * the private store screen. The prices helper compares prices as a set.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static wang.vs88.ws.activity.UserStoreActivityTest.awaitRows;
import static wang.vs88.ws.activity.UserStoreActivityTest.more;
import static wang.vs88.ws.activity.UserStoreActivityTest.pullListener;
import static wang.vs88.ws.activity.UserStoreActivityTest.row;
import static wang.vs88.ws.activity.UserStoreActivityTest.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;

public class PubStoreActivityTest extends AppTestBase {

    @Test
    public void ownStoreSearchSyncEditDelete() throws Exception {
        login("shangjia1");
        startApp();
        PubStoreActivity store = start(PubStoreActivity.class, null);
        awaitRows(store, 3);
        menu(store, R.id.pub_store_menu_queryByCode);
        // The code search is not case-sensitive: a1001 finds A1001.
        prompt("a1001");
        awaitRows(store, 1);
        assertEquals("ID: A1001", text(store, 0, R.id.user_prd_item_lblCode));
        menu(store, R.id.pub_store_menu_all);
        awaitRows(store, 3);

        // advanced search in this store by brand and type
        menu(store, R.id.pub_store_menu_search);
        ProductConditionActivity search = start(ProductConditionActivity.class, nextStarted(store));
        View form = search.getWindow().getDecorView();
        findText(form, "请选择产品品牌").performClick();
        pickRow(popup(), "华南自营");
        findText(form, "请选择产品类型").performClick();
        pickRow(popup(), "女鞋");
        assertNotNull(findText(form, "请选择尺码"));
        findText(form, "搜索").performClick();
        Intent results = nextStarted(search);
        assertEquals(PubSearchActivity.class.getName(), results.getComponent().getClassName());
        // The search condition carries the store owner's uid, the brand id and the type as a
        // one-element list.
        assertEquals(JsonParser.parseString("{uid:'u1001',bid:'b1',tids:['t1']}"),
                new Gson().toJsonTree(results.getSerializableExtra("condition")));

        menu(store, R.id.pub_store_menu_info);
        Intent info = nextStarted(store);
        // The default passed here is true, so the test only passes when showGoStore is sent
        // explicitly as false.
        assertEquals(false, info.getBooleanExtra("showGoStore", true));
        MerchantInfoActivity merchant = start(MerchantInfoActivity.class, info);
        await(() -> findText(merchant.getWindow().getDecorView(), "张先生") != null);

        // sync to the own private store 20% cheaper: s2003 (from p1002) is repriced, the others copied
        menu(store, R.id.pub_store_menu_syncToPriv);
        // Clearing the toasts first means that any toast after the sync ends the wait.
        ShadowToast.reset();
        prompt("20");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        UserStoreActivity priv = start(UserStoreActivity.class, new Intent().putExtra("isMyStore", true));
        awaitRows(priv, 3);
        // Checked as a set, so only the prices matter and not their order; 128 lowered by 20% is
        // 102.4, shown as 102, and a zero price stays zero.
        assertEquals(Set.of("价格: 102元", "价格: 79元", "价格: 0元"), prices(priv, 3));

        // edit the newest (p1003): the form shows its brand, type and properties
        more(store, 0, "编辑");
        Intent editIntent = nextStarted(store);
        PubPrdEditActivity edit = start(PubPrdEditActivity.class, editIntent);
        for (String shown : new String[]{"华南自营", "包包", "白", "帆布"}) {
            assertNotNull(shown, findText(edit.getWindow().getDecorView(), shown));
        }
        ((EditText) edit.findViewById(R.id.pub_prd_edit_txtPrice)).setText("45");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        await(edit::isFinishing);
        // The edit's result Intent is passed back to the store, which updates row 0 from it before
        // any reload.
        shadowOf(store).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("价格: 45元", text(store, 0, R.id.user_prd_item_lblPrice));

        more(store, 1, "删除");
        // Deleting asks for confirmation, and the row goes away only after the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(store, 2);
        // Reloading everything from the server gives the same two rows, with the edited price
        // kept.
        menu(store, R.id.pub_store_menu_all);
        awaitRows(store, 2);
        assertEquals("价格: 45元", text(store, 0, R.id.user_prd_item_lblPrice));
        assertEquals("ID: A1001", text(store, 1, R.id.user_prd_item_lblCode));

        // a pull-down whose request fails still ends the refresh
        PullToRefreshListView ptr = store.findViewById(R.id.pstore_pullrefresh);
        server.failNext("/product/search");
        // Puts the view into the refreshing state without scrolling, then calls the pull-down
        // listener directly, as a pull gesture would.
        ptr.setRefreshing(false);
        pullListener(ptr).onPullDownToRefresh(ptr);
        await(() -> showing("Internal Server Error"));
        // The failed request must still clear the refreshing state.
        assertFalse(ptr.isRefreshing());
    }

    /** Another merchant's store: collecting one product, or syncing all at a raised price (0 to 100 percent). */
    @Test
    public void otherStoreCollectAndSyncScale() throws Exception {
        login("daili1");
        startApp();
        PubStoreActivity store = start(PubStoreActivity.class, new Intent().putExtra("uid", "u1001").putExtra("storeName", "华南鞋业"));
        awaitRows(store, 3);
        row(store, 2).findViewById(R.id.user_prd_item_btnExt).performClick();
        Intent collect = nextStarted(store);
        assertEquals(ProductCollectActivity.class.getName(), collect.getComponent().getClassName());
        // Collecting from another merchant's public store gives source 3 and the product's current
        // price and description.
        assertEquals(JsonParser.parseString("{parentId:'p1001',price:128.0,description:'红色真皮单鞋',source:3}"),
                new Gson().toJsonTree(collect.getSerializableExtra("collect")));

        menu(store, R.id.pub_store_menu_syncToPriv);
        // Only whole percentages from 0 to 100 are accepted; empty, text, negative, above 100 and
        // decimal values each bring up the error toast.
        for (String bad : new String[]{"", "abc", "-5", "101", "2.5"}) {
            ShadowToast.reset();
            prompt(bad);
            assertEquals(bad, "请输入正确的比例0-100之间", ShadowToast.getTextOfLatestToast());
        }
        prompt("20");
        await(() -> "已收藏到您的店铺".equals(ShadowToast.getTextOfLatestToast()));
        // daili1 had s2001 (150) and s2002 from p1001: that one is repriced, p1002 and p1003 are added
        UserStoreActivity priv = start(UserStoreActivity.class, new Intent().putExtra("isMyStore", true));
        awaitRows(priv, 4);
        // 128 raised by 20% is 153.6, shown as 154, and the existing 150 copy is left as it was.
        assertEquals(Set.of("价格: 154元", "价格: 119元", "价格: 0元", "价格: 150元"), prices(priv, 4));
    }

    /**
     * Reads the price label of the first n rows into a set, so equal prices collapse and order is
     * ignored.
     */
    private static Set<String> prices(Activity store, int n) {
        Set<String> prices = new HashSet<>();
        for (int i = 0; i < n; i++) {
            prices.add(text(store, i, R.id.user_prd_item_lblPrice));
        }
        return prices;
    }
}

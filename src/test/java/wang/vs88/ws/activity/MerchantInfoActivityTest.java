/*
 * Drives the market-to-merchant flow under Robolectric, and each screen is started from the Intent
 * the previous screen fired, so every step depends on the one before it. The first test follows a
 * market into its merchant list and then the merchant screen. It then checks the Intent or side
 * effect that each action on that screen produces: call, copy, add as supplier, chat, store and
 * profile. The second test covers a market with no merchants and a viewer who already has this
 * merchant as a supplier.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.view.MarketsView;

public class MerchantInfoActivityTest extends AppTestBase {

    @Test
    public void marketToMerchantAndItsActions() throws Exception {
        // The logged-in account decides which actions the merchant screen offers; under daili1 in
        // the second test the add-as-supplier action is absent.
        launchAs("kehu1");
        ProductQueryActivity query = start(ProductQueryActivity.class, null);
        ((View) findText(query.getWindow().getDecorView(), "市场导航").getParent()).performClick();
        ListView markets = find(find(query.getWindow().getDecorView(), MarketsView.class), ListView.class);
        assertEquals(3, markets.getCount());
        assertEquals("白云世界皮具城", text(markets.getAdapter().getView(0, null, markets), R.id.markets_item_lblName));
        // Tapping the first row must put that market's id into the next Intent, checked as m1 just
        // below.
        markets.performItemClick(null, 0, 0);
        Intent merchantsIntent = nextStarted(query);
        assertEquals("m1", merchantsIntent.getStringExtra("marketId"));

        MerchantsActivity merchants = start(MerchantsActivity.class, merchantsIntent);
        ListView list = merchants.findViewById(R.id.merchants_listview);
        // The merchant list fills asynchronously, so the test polls until its single row exists
        // before building that row's view.
        await(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("华南鞋业", text(row, R.id.merchant_item_lblName));
        assertEquals("广州女鞋源头厂家，一件代发。", text(row, R.id.merchant_item_lblDesc));
        // Tapping the row fires the Intent for the merchant screen, carrying the merchant's uid as
        // the uid extra.
        list.performItemClick(row, 0, 0);
        Intent infoIntent = nextStarted(merchants);
        assertEquals(MerchantInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        assertEquals("u1001", infoIntent.getStringExtra("uid"));

        MerchantInfoActivity info = start(MerchantInfoActivity.class, infoIntent);
        View screen = info.getWindow().getDecorView();
        // The description only appears once loading finishes, so the test waits for it before
        // checking the contact shown beside it.
        await(() -> findText(screen, "广州女鞋源头厂家，一件代发。") != null);
        assertNotNull(findText(screen, "张先生"));

        ((View) findText(screen, "点击可以呼叫").getParent().getParent()).performClick();
        // The call only starts after the confirmation dialog's positive button, and the started
        // Intent carries the phone number as a tel: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = nextStarted(info);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        ((View) findText(screen, "点击可复制商家微信").getParent().getParent()).performClick();
        // The copy action leaves the merchant's account id as the first item of the clipboard's
        // primary clip.
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("huanan_shoes", clip.getPrimaryClip().getItemAt(0).getText().toString());

        findText(screen, "加为货源").performClick();
        // The next started activity is read right after each click, so each Intent is matched to
        // the button just pressed.
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        // The add screen opens in add-upline mode and receives the merchant as a serialized
        // SimpleUserDTO, not as a uid string.
        assertTrue(add.getBooleanExtra("isAddUpLine", false));
        assertEquals("u1001", ((SimpleUserDTO) add.getSerializableExtra("SimpleUser")).getUid());

        findText(screen, "发送消息").performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        // Chat is opened through a URI whose targetId query parameter is the merchant's uid.
        assertEquals("u1001", chat.getData().getQueryParameter("targetId"));

        findText(screen, "商家店铺").performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(PubStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("u1001", store.getStringExtra("uid"));
        // The store name passed on is the merchant's name followed by a store suffix.
        assertEquals("华南鞋业的店铺", store.getStringExtra("storeName"));

        findText(screen, "用户资料").performClick();
        Intent user = shadowOf(info).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u1001", user.getStringExtra("uid"));
    }

    @Test
    public void emptyMarketAndExistingSupplier() throws Exception {
        launchAs("daili1");
        MerchantsActivity merchants = start(MerchantsActivity.class,
                new Intent().putExtra("marketId", "m3"));
        // An empty market is reported only by a toast, and the list is left with zero rows.
        await(() -> "该市场下没有商户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) merchants.findViewById(R.id.merchants_listview)).getCount());

        // daili1 already has shangjia1 as supplier: no "加为货源", the other actions stay
        MerchantInfoActivity info = start(MerchantInfoActivity.class, new Intent().putExtra("uid", "u1001"));
        View screen = info.getWindow().getDecorView();
        // The chat button appearing marks the end of loading, which has to come before the absence
        // of the add button can be checked.
        await(() -> findText(screen, "发送消息") != null);
        assertNull(findText(screen, "加为货源"));
    }

    /**
     * Reads the text of the TextView with the given id inside a row; the id must belong to a
     * TextView, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

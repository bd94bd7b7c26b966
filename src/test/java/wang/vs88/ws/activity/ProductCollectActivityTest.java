/*
 * Checks the screen that copies a product into the user's own store. It is opened from a published
 * product's detail or from a supplier's store and comes prefilled from the source Intent. It
 * checks the price, and on save creates a copy that the server then returns from a search of the
 * user's own products. The first two tests follow the data to the server and back, and the third
 * feeds invalid prices and expects nothing saved.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wang.vs88.ws.activity.UserStoreActivityTest.awaitRows;
import static wang.vs88.ws.activity.UserStoreActivityTest.row;
import static wang.vs88.ws.activity.UserStoreActivityTest.text;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserProductDTO;
import wang.vs88.ws.util.StringUtils;

public class ProductCollectActivityTest extends AppTestBase {

    @Test
    public void collectIntoOwnStore() throws Exception {
        launchAs("kehu1");
        // The collect count is read first, so the later check holds for any starting value.
        int collected = publicProduct("A1001").getCollectCount();
        ProductDetailActivity detail = productDetail("A1001");
        detail.findViewById(R.id.pub_prd_details_btnCollect).performClick();
        ProductCollectActivity collect = start(ProductCollectActivity.class, nextStarted(detail));
        EditText price = collect.findViewById(R.id.prd_collect_txtPrice);
        EditText desc = collect.findViewById(R.id.prd_collect_txtDesc);
        // The price field starts empty, with the source price in its hint, while the description
        // is copied into the field itself.
        assertEquals("出售价格(原价：128)", price.getHint().toString());
        assertEquals("红色真皮单鞋", desc.getText().toString());

        price.setText("150.5");
        desc.setText("真皮单鞋 现货");
        ((EditText) collect.findViewById(R.id.prd_collect_txtInnerCode)).setText("HN-01A");
        findText(collect.getWindow().getDecorView(), "保存").performClick();
        // Saving is asynchronous and the screen finishes only after the server call, so the toast
        // and the server data are checked afterwards.
        await(collect::isFinishing);
        assertEquals("已收藏到您的个人店铺", ShadowToast.getTextOfLatestToast());

        // The saved copy is found by parentId p1001, the published product behind code A1001.
        UserProductDTO mine = mine().stream().filter(p -> "p1001".equals(p.getParentId())).findFirst().get();
        assertEquals(150.5, mine.getPrice(), 0);
        assertEquals("真皮单鞋 现货", mine.getDescription());
        assertEquals("HN-01A", mine.getInnerCode());
        // Collecting raises the source product's collect count by exactly one.
        assertEquals(Integer.valueOf(collected + 1), publicProduct("A1001").getCollectCount());
    }

    /** kehu1 opens the store of its supplier daili1 and collects a product at its own price. */
    @Test
    public void collectFromSupplierStore() throws Exception {
        launchAs("kehu1");
        UserStoreActivity store = start(UserStoreActivity.class, new Intent().putExtra("uid", "u1003").putExtra("storeName", "小王代理"));
        awaitRows(store, 2);
        row(store, 0).findViewById(R.id.user_prd_item_btnExt).performClick();
        Intent next = nextStarted(store);
        // Comparing the Gson tree of the serialized extra checks every field at once; source is 2
        // here, while a public merchant store gives 3.
        assertEquals(JsonParser.parseString("{parentId:'s2002',price:158.0,description:'红色真皮单鞋',source:2}"),
                new Gson().toJsonTree(next.getSerializableExtra("collect")));
        ProductCollectActivity screen = start(ProductCollectActivity.class, next);
        EditText price = screen.findViewById(R.id.prd_collect_txtPrice);
        assertEquals("出售价格(原价：158)", price.getHint().toString());
        price.setText("180");
        screen.findViewById(R.id.navbar_btnRight).performClick();
        await(screen::isFinishing);
        assertEquals("已收藏到您的个人店铺", ShadowToast.getTextOfLatestToast());

        UserStoreActivity mine = start(UserStoreActivity.class, new Intent().putExtra("isMyStore", true));
        // The own store holds just the collected copy, shown at the new price of 180.
        awaitRows(mine, 1);
        assertEquals("价格: 180元", text(mine, 0, R.id.user_prd_item_lblPrice));
        assertEquals("红色真皮单鞋", text(mine, 0, R.id.user_prd_item_lblDesc));
    }

    @Test
    public void refusesBadPrices() throws Exception {
        launchAs("13800000004");
        ProductDetailActivity detail = productDetail("A1002");
        detail.findViewById(R.id.pub_prd_details_btnCollect).performClick();
        ProductCollectActivity collect = start(ProductCollectActivity.class, nextStarted(detail));
        EditText price = collect.findViewById(R.id.prd_collect_txtPrice);
        // Each bad price must bring up the error toast and leave the screen open: empty, zero,
        // below one, a leading zero, three decimals, negative, and text with a unit.
        for (String bad : new String[]{"", "0", "0.5", "012", "12.345", "-5", "12元"}) {
            // Clearing the toasts makes sure the toast checked comes from this round's click.
            ShadowToast.reset();
            price.setText(bad);
            findText(collect.getWindow().getDecorView(), "保存").performClick();
            // The bad value serves as the assertion message, which names the case that failed.
            assertEquals(bad, "请输入正确的价格", ShadowToast.getTextOfLatestToast());
            assertFalse(collect.isFinishing());
        }
        // Nothing reached the server; the validator itself accepts 1 and 99999.99 but rejects
        // null.
        assertTrue(mine().isEmpty());
        assertTrue(StringUtils.validatePrice("1") && StringUtils.validatePrice("99999.99"));
        assertFalse(StringUtils.validatePrice(null));
    }

    private static List<UserProductDTO> mine() throws Exception {
        // An anonymous TypeToken keeps the generic List type so the response is read as
        // UserProductDTO objects.
        return call("/uprd/searchBySelf", "POST", new TypeToken<List<UserProductDTO>>() {
        }.getType(), new HashMap<>());
    }
}

package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static wang.vs88.ws.activity.UserStoreActivityTest.awaitRows;
import static wang.vs88.ws.activity.UserStoreActivityTest.row;
import static wang.vs88.ws.activity.UserStoreActivityTest.text;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductCollectDTO;

public class ProductCollectActivityTest extends AppTestBase {

    /** kehu1 opens the store of its supplier daili1 and collects a product at its own price. */
    @Test
    public void collectFromSupplierStore() throws Exception {
        login("kehu1");
        startApp();
        UserStoreActivity store = start(UserStoreActivity.class, new Intent().putExtra("uid", "u1003").putExtra("storeName", "小王代理"));
        awaitRows(store, 2);
        row(store, 0).findViewById(R.id.user_prd_item_btnExt).performClick();
        Intent next = nextStarted(store);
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
        awaitRows(mine, 1);
        assertEquals("价格: 180元", text(mine, 0, R.id.user_prd_item_lblPrice));
        assertEquals("红色真皮单鞋", text(mine, 0, R.id.user_prd_item_lblDesc));
    }

    /** A price starts with 1-9 and has at most two decimals; nothing is sent otherwise. */
    @Test
    public void refusesBadPrice() throws Exception {
        login("kehu1");
        ProductCollectDTO collect = new ProductCollectDTO();
        collect.setPrice(150.0);
        ProductCollectActivity screen = start(ProductCollectActivity.class, new Intent().putExtra("collect", collect));
        for (String bad : new String[]{"", "0", "012", "12.345", "-5"}) {
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.prd_collect_txtPrice)).setText(bad);
            screen.findViewById(R.id.navbar_btnRight).performClick();
            assertEquals(bad, "请输入正确的价格", ShadowToast.getTextOfLatestToast());
        }
        await(() -> true);
        assertFalse(screen.isFinishing());
    }
}

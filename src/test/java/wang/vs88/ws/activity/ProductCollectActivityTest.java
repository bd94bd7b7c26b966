package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
        ProductDetailActivity detail = productDetail("A1001");
        detail.findViewById(R.id.pub_prd_details_btnCollect).performClick();
        ProductCollectActivity collect = start(ProductCollectActivity.class, nextStarted(detail));
        EditText price = collect.findViewById(R.id.prd_collect_txtPrice);
        EditText desc = collect.findViewById(R.id.prd_collect_txtDesc);
        assertEquals("出售价格(原价：128)", price.getHint().toString());
        assertEquals("红色真皮单鞋", desc.getText().toString());

        price.setText("150.5");
        desc.setText("真皮单鞋 现货");
        findText(collect.getWindow().getDecorView(), "保存").performClick();
        await(collect::isFinishing);
        assertEquals("已收藏到您的个人店铺", ShadowToast.getTextOfLatestToast());

        List<UserProductDTO> mine = mine();
        assertEquals(1, mine.size());
        assertEquals("p1001", mine.get(0).getParentId());
        assertEquals(150.5, mine.get(0).getPrice(), 0);
        assertEquals("真皮单鞋 现货", mine.get(0).getDescription());
        assertEquals(Integer.valueOf(1), publicProduct("A1001").getCollectCount());
    }

    @Test
    public void refusesBadPrices() throws Exception {
        launchAs("13800000004");
        ProductDetailActivity detail = productDetail("A1002");
        detail.findViewById(R.id.pub_prd_details_btnCollect).performClick();
        ProductCollectActivity collect = start(ProductCollectActivity.class, nextStarted(detail));
        EditText price = collect.findViewById(R.id.prd_collect_txtPrice);
        for (String bad : new String[]{"", "0", "0.5", "012", "12.345", "-5", "12元"}) {
            ShadowToast.reset();
            price.setText(bad);
            findText(collect.getWindow().getDecorView(), "保存").performClick();
            assertEquals(bad, "请输入正确的价格", ShadowToast.getTextOfLatestToast());
            assertFalse(collect.isFinishing());
        }
        assertTrue(mine().isEmpty());
        assertTrue(StringUtils.validatePrice("1") && StringUtils.validatePrice("99999.99"));
        assertFalse(StringUtils.validatePrice(null));
    }

    private static List<UserProductDTO> mine() throws Exception {
        return call("/uprd/searchBySelf", "POST", new TypeToken<List<UserProductDTO>>() {
        }.getType(), new HashMap<>());
    }
}

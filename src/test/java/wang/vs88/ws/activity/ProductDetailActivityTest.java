/*
 * Checks how the product detail screen shows a product. It covers price, code, description, images
 * and parameter rows for a published product, and opening the merchant from its header. The second
 * test feeds an altered product to show how chosen property values and an empty description are
 * rendered. It then shows that a product from the private store gets no merchant header and no
 * parameter rows. The text and props helpers read the rendered views back for comparison.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.MerchantInfoVO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.entity.UserProductDTO;

public class ProductDetailActivityTest extends AppTestBase {

    @Test
    public void showsPublishedProduct() throws Exception {
        launchAs("kehu1");
        ProductDetailActivity detail = productDetail("A1001");
        // Price is shown with a 元 unit, and the code with a caption prefix.
        assertEquals("128元", text(detail, R.id.pub_prd_details_lblPrice));
        assertEquals("产品编号: A1001", text(detail, R.id.product_detail_code));
        assertEquals("红色真皮单鞋", text(detail, R.id.product_detail_desc));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.product_detail_images)).getChildCount());
        // Map equality ignores insertion order, so this checks the captions and their values but
        // not the row order.
        Map<String, String> props = new LinkedHashMap<>();
        props.put("一件代发:", "不支持");
        props.put("产品类型:", "女鞋");
        props.put("产品品牌:", "华南自营");
        props.put("颜色:", "红");
        props.put("尺码:", "37");
        assertEquals(props, props(detail));

        View head = detail.findViewById(R.id.product_detail_merchant);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("华南鞋业", text(detail, R.id.product_detail_merName));
        // The merchant's description arrives later than its name, so it is polled rather than read
        // once.
        await(() -> text(detail, R.id.product_detail_merDesc).equals("广州女鞋源头厂家，一件代发。"));
        head.performClick();
        Intent merchant = shadowOf(detail).getNextStartedActivity();
        assertEquals(MerchantInfoActivity.class.getName(), merchant.getComponent().getClassName());
        // The merchant screen gets the whole merchant as a serialized MerchantInfoVO, not just a
        // uid.
        assertEquals("u1001", ((MerchantInfoVO) merchant.getSerializableExtra("merchant")).getMerchant().getUid());
    }

    @Test
    public void propertyValuesEmptyDescriptionAndPrivateProduct() throws Exception {
        launchAs("daili1");
        ProductDTO product = publicProduct("A1002");
        Map<String, List<String>> chosen = new HashMap<>();
        // The chosen values are keyed by property id; v-unknown matches no value, so only two
        // names appear, joined with 、.
        chosen.put("p1", Arrays.asList("v1", "v2", "v-unknown"));
        product.setProps(chosen);
        product.setDescription("");
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                new Intent().putExtra("product", product).putExtra("pub", true));
        assertEquals("红、黑", props(detail).get("颜色:"));
        // This row still shows 支持 although the props were replaced, so its value does not come
        // from props.
        assertEquals("支持", props(detail).get("一件代发:"));
        // An empty description is replaced by a placeholder text.
        assertEquals("无描述信息", text(detail, R.id.product_detail_desc));

        // a private-store product: no merchant head, no parameter rows
        List<UserProductDTO> mine = call("/uprd/searchBySelf", "POST", new TypeToken<List<UserProductDTO>>() {
        }.getType(), new HashMap<>());
        ProductDetailActivity own = start(ProductDetailActivity.class, new Intent().putExtra("product", mine.get(0)));
        // The private product's price label uses the DTO's own formatted price string.
        assertEquals(mine.get(0).getPriceStr(), text(own, R.id.pub_prd_details_lblPrice));
        assertEquals(View.GONE, own.findViewById(R.id.product_detail_merchant).getVisibility());
        assertEquals(0, ((LinearLayout) own.findViewById(R.id.product_detail_props)).getChildCount());
    }

    private static String text(ProductDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Caption to value of each parameter row. */
    private static Map<String, String> props(ProductDetailActivity detail) {
        // Each row must be a LinearLayout whose first two children are TextViews, caption first
        // and value second, or the casts fail.
        LinearLayout rows = detail.findViewById(R.id.product_detail_props);
        Map<String, String> props = new LinkedHashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            props.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        }
        return props;
    }
}

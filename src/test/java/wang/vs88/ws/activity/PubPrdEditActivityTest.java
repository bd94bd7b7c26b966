/*
 * Tests the form for publishing or editing a merchant's product. Brand, type and property values
 * are chosen from popups, and choosing a type fills in its properties. Pictures come back as an
 * album result, and saving checks the fields in a fixed order before uploading pictures and the
 * product. Results are verified by reading the product back from the server. The tests also cover
 * a missing property value and a failed picture upload.
 */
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
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductDTO;

public class PubPrdEditActivityTest extends AppTestBase {

    @Test
    public void publishWithBrandTypePropsAndPictures() throws Exception {
        login("shangjia2");
        startApp();
        PubPrdEditActivity edit = start(PubPrdEditActivity.class, null);
        View form = edit.getWindow().getDecorView();
        // a merchant that is not self-run picks among the brands that are not self-run
        findText(form, "请选择品牌").performClick();
        // This account is offered two brands, against one for the self-run account in the next
        // test.
        assertEquals(2, ((ListView) find(popup(), ListView.class::isInstance)).getAdapter().getCount());
        pickRow(popup(), "佳人");
        assertNotNull(findText(form, "佳人"));
        // the type brings its properties, each set to its first value; one is changed
        findText(form, "请选择产品类型").performClick();
        pickRow(popup(), "女鞋");
        // Choosing the type adds its property rows already set to their first values, so 36 and 红
        // appear without any pick.
        assertNotNull(findText(form, "36"));
        // Tapping a property's current value opens its popup again, where another value can be
        // chosen.
        findText(form, "红").performClick();
        pickRow(popup(), "黑");
        pictures(edit, 5);
        ((EditText) edit.findViewById(R.id.pub_prd_edit_txtPrice)).setText("120");
        ((EditText) edit.findViewById(R.id.pub_prd_edit_txtDesc)).setText("黑色尖头高跟鞋");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        // A success dialog appears, and the form finishes only after its positive button is
        // pressed.
        await(() -> "产品发布成功".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);

        // Searches the account's products; the newly published one is expected to come first.
        List<ProductDTO> found = call("/product/search", "{uid:'u1002'}", new TypeToken<List<ProductDTO>>() { }.getType());
        ProductDTO product = found.get(0);
        assertEquals("黑色尖头高跟鞋", product.getDescription());
        assertEquals("120元", product.getPriceStr());
        assertEquals("b3", product.getBid());
        assertEquals("t1", product.getTid());
        // Props map property id to a list of value ids: p1 changed from its first value to v2, and
        // p2 kept at its first value v4.
        assertEquals(JsonParser.parseString("{p1:['v2'],p2:['v4']}"), new Gson().toJsonTree(product.getProps()));
        assertEquals(5, product.picCount());
    }

    /** Checked in order: whole-number price, brand, type, 4 to 9 pictures; a self-run merchant has only its own brands. */
    @Test
    public void saveChecksAndOwnBrands() throws Exception {
        login("shangjia1");
        startApp();
        PubPrdEditActivity edit = start(PubPrdEditActivity.class, null);
        View form = edit.getWindow().getDecorView();
        EditText price = edit.findViewById(R.id.pub_prd_edit_txtPrice);
        // 12.5 is refused because prices on this form must be whole numbers; each failed check
        // here shows a dialog.
        price.setText("12.5");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("请输入正确的价格", dialogMessage());
        price.setText("120");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("请选择品牌", dialogMessage());
        findText(form, "请选择品牌").performClick();
        assertEquals(1, ((ListView) find(popup(), ListView.class::isInstance)).getAdapter().getCount());
        pickRow(popup(), "华南自营");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("请选择类型", dialogMessage());
        findText(form, "请选择产品类型").performClick();
        pickRow(popup(), "包包");
        // Three pictures gets past every earlier check and fails the 4-to-9 count, which is
        // reported by a toast rather than a dialog.
        pictures(edit, 3);
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("图片数量在4到9张之间", ShadowToast.getTextOfLatestToast());
    }

    /** An edited product with no value stored for one of its type's properties is saved without it. */
    @Test
    public void editSavesWithoutAMissingPropertyValue() throws Exception {
        login("shangjia1");
        startApp();
        ProductDTO product = publicProduct("A1001");
        // Removing p2 leaves the product's type with a property that has no stored value.
        product.getProps().remove("p2");
        PubPrdEditActivity edit = start(PubPrdEditActivity.class, new Intent().putExtra("product", product));
        edit.findViewById(R.id.navbar_btnRight).performClick();
        await(edit::isFinishing);
        // The saved props keep only p1; no value is filled in for p2.
        assertEquals(JsonParser.parseString("{p1:['v1']}"), new Gson().toJsonTree(publicProduct("A1001").getProps()));
    }

    /** A picture that fails to upload closes the upload progress dialog. */
    @Test
    public void failedPictureUploadClosesTheDialog() throws Exception {
        login("shangjia1");
        startApp();
        PubPrdEditActivity edit = start(PubPrdEditActivity.class, null);
        View form = edit.getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.pub_prd_edit_txtPrice)).setText("120");
        findText(form, "请选择品牌").performClick();
        pickRow(popup(), "华南自营");
        findText(form, "请选择产品类型").performClick();
        pickRow(popup(), "包包");
        pictures(edit, 4);
        // The next request to the upload path fails, so the first picture upload returns a server
        // error.
        server.failNext("/product/upload");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        // The error is shown and the upload progress dialog is gone by then.
        await(() -> showing("Internal Server Error"));
        assertFalse(showing("正在上传图片"));
    }

    /** Picks n pictures through the pictures view's album button. */
    private static void pictures(PubPrdEditActivity edit, int n) throws Exception {
        edit.findViewById(R.id.prd_pics_btnOpen).performClick();
        Intent albums = nextStarted(edit);
        // The album screen is asked for at most 9 pictures, the form's upper limit.
        assertEquals(9, albums.getIntExtra("maxCount", 0));
        // The one-argument pictures(n) is an inherited overload that supplies the n paths returned
        // as the album result.
        shadowOf(edit).receiveResult(albums, Activity.RESULT_OK, new Intent().putExtra("paths", pictures(n)));
        GridView grid = edit.findViewById(R.id.prd_pics_grid);
        // The grid fills asynchronously from the result, so the test waits for exactly n items.
        await(() -> grid.getAdapter().getCount() == n);
    }
}

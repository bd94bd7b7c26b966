/*
 * Tests of the product editor's publish flow. pick opens the album screen, checks the maxCount it
 * was offered, and returns chosen paths as its result. It then waits until the grid has grown by
 * that many. A product with a price, a description and four pictures is published, then read back
 * from the server. A failed picture upload must close its progress dialog. The price and
 * picture-count rules are checked too, including the open button refusing to start the picker once
 * nine pictures are chosen.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserProductDTO;
import wang.vs88.ws.imagebrower.activity.AlbumsActivity;

public class UserPrdEditActivityTest extends AppTestBase {

    @Test
    public void publishWithPictures() throws Exception {
        login("13800000004");
        startApp();
        UserPrdEditActivity edit = start(UserPrdEditActivity.class, null);
        pick(edit, 9, pictures(4));
        ((EditText) edit.findViewById(R.id.user_prd_edit_txtPrice)).setText("99");
        ((EditText) edit.findViewById(R.id.user_prd_edit_txtDesc)).setText("自拍实物 凉鞋");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        // Success is reported in an alert whose confirm button finishes the editor.
        await(() -> "产品上传成功".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(edit::isFinishing);

        // the server holds the published product with its four pictures
        List<UserProductDTO> mine = call("/uprd/searchBySelf", "{}", new TypeToken<List<UserProductDTO>>() { }.getType());
        // The self search returns exactly one product, the one just published.
        assertEquals(1, mine.size());
        UserProductDTO product = mine.get(0);
        assertEquals("99元", product.getPriceStr());
        assertEquals("自拍实物 凉鞋", product.getDescription());
        // picCount of 4 shows that all four picked pictures reached the server with the product.
        assertEquals(4, product.picCount());
    }

    /** A picture that fails to upload closes the upload progress dialog. */
    @Test
    public void failedPictureUploadClosesTheDialog() throws Exception {
        login("13800000004");
        UserPrdEditActivity edit = start(UserPrdEditActivity.class, null);
        pick(edit, 9, pictures(4));
        ((EditText) edit.findViewById(R.id.user_prd_edit_txtPrice)).setText("99");
        server.failNext("/uprd/upload");
        edit.findViewById(R.id.navbar_btnRight).performClick();
        await(() -> showing("Internal Server Error"));
        assertFalse(showing("正在上传图片"));
    }

    /** A price is required, 4 to 9 pictures, and the album picker is offered only the slots left. */
    @Test
    public void priceAndPictureCountRules() throws Exception {
        login("13800000004");
        UserPrdEditActivity edit = start(UserPrdEditActivity.class, null);
        // With no price entered, publishing stops at the price check before any picture rule
        // applies.
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.user_prd_edit_txtPrice)).setText("50");
        pick(edit, 9, pictures(3));
        edit.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("图片数量在4到9张之间", ShadowToast.getTextOfLatestToast());
        // After 3 pictures the picker is offered 6 slots (9 minus 3), and 6 more fill all nine.
        pick(edit, 6, pictures(6));
        // With nine pictures the open button only toasts, so no album screen is started.
        edit.findViewById(R.id.user_prd_edit_btnOpen).performClick();
        assertEquals("最多上传9张照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** Opens the album picker, checks the slots it is offered and hands paths back as its result. */
    private static void pick(UserPrdEditActivity edit, int maxCount, String[] paths) throws Exception {
        GridView grid = edit.findViewById(R.id.user_prd_edit_grid);
        // Expected grid size after the pick: the current count plus the number of paths handed
        // back.
        int count = grid.getAdapter().getCount() + paths.length;
        edit.findViewById(R.id.user_prd_edit_btnOpen).performClick();
        Intent albums = nextStarted(edit);
        assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals(maxCount, albums.getIntExtra("maxCount", 0));
        shadowOf(edit).receiveResult(albums, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        // The grid updates after the result is delivered, so this wait keeps later steps from
        // seeing the old count.
        await(() -> grid.getAdapter().getCount() == count);
    }
}

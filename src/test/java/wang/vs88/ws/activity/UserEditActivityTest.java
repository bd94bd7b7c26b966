/*
 * Tests of the profile editor, signed in as 13800000004. open waits until the loading text is
 * gone, and row taps a row by its title. The first test changes each field and checks that a taken
 * user name is refused. It then signs in under the new name to confirm the server kept every value
 * and that the user-name row no longer prompts. Other tests check the 50-character signature limit
 * and rows that stay inert when the profile fails to load. The last picks an avatar, uploads it
 * scaled, and enlarges it.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.view.CornersImageView;
import wang.vs88.ws.view.FullScreenImageView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the avatar is compressed and uploaded as a real JPEG
public class UserEditActivityTest extends AppTestBase {

    /**
     * Texts each row must show after the edits. They are checked on the first screen and again
     * after signing in under the new name.
     */
    private static final String[] EDITED = {"wang_4", "小新", "男", "1990-05-20", "只做正品"};


    private static UserEditActivity open() throws Exception {
        final UserEditActivity a = start(UserEditActivity.class, null);
        await(() -> !shows(a.getWindow().getDecorView(), "加载中..."));
        return a;
    }

    private static void row(Activity a, String title) {
        clickText(a.getWindow().getDecorView(), title);
    }

    private static PopupWindow window() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editsTheProfile() throws Exception {
        login("13800000004");
        UserEditActivity a = open();
        row(a, "微库号");
        prompt("daili1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A taken name answers with an alert message, and the session keeps the old user name.
        await(() -> "该用户名已被使用".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("13800000004", UserModel.getUserSessionVO().getUserName());
        row(a, "微库号");
        prompt("wang_4");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("用户名已更新");
        row(a, "昵称");
        prompt("小新");
        awaitToast("昵称已更新");
        row(a, "性别");
        // Item 1 of the gender dialog gives the value listed in EDITED.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        awaitToast("性别已更新");
        row(a, "生日");
        Dialog birthday = ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 1990, 4, 20 becomes the 1990-05-20 the row must
        // show.
        find(birthday.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        clickText(birthday.getWindow().getDecorView(), "确定");
        awaitToast("生日已更新");
        row(a, "个性签名");
        prompt("只做正品");
        awaitToast("签名已更新");
        for (String text : EDITED) {
            assertTrue(text, shows(a.getWindow().getDecorView(), text));
        }

        // the server kept them: log in under the new name and open the screen again
        assertEquals("小新", login("wang_4").getNickName());
        UserEditActivity again = open();
        for (String text : EDITED) {
            assertTrue(text, shows(again.getWindow().getDecorView(), text));
        }
        // The latest popup before the tap. If the row had opened a prompt, window would now return
        // a different one.
        PopupWindow before = window();
        row(again, "微库号");   // changed once: the row opens no prompt any more
        assertSame(before, window());
    }

    @Test
    public void signatureOver50IsRefused() throws Exception {
        login("13800000004");
        UserEditActivity a = open();
        row(a, "个性签名");
        PopupWindow tooLong = window();
        // 51 characters is one over the limit. The toast reports the entered count, and the prompt
        // stays open for correction.
        prompt("签".repeat(51));
        assertEquals("个性签名不能超过50个字，已输入51", ShadowToast.getTextOfLatestToast());
        assertTrue(tooLong.isShowing());
    }

    /** Until the profile has loaded (here its request fails) the profile rows do nothing. */
    @Test
    public void rowsWaitForTheProfile() throws Exception {
        login("13800000004");
        // Failing the next profile request leaves the screen in its loading state, with the error
        // shown.
        server.failNext("/user/userInfo");
        UserEditActivity a = start(UserEditActivity.class, null);
        await(() -> showing("Internal Server Error"));
        for (String title : new String[]{"昵称", "性别", "生日", "个性签名"}) {
            row(a, title);
        }
        // The loading text survives every tap, so none of the rows opened an editor or replaced
        // the display while nothing was loaded.
        assertTrue(shows(a.getWindow().getDecorView(), "加载中..."));
    }

    @Test
    public void uploadsAndShowsTheAvatar() throws Exception {
        login("13800000004");
        UserEditActivity a = open();
        final File picked = new File(StringUtils.getAppDataPath(), "picked.png");
        // A 2048x1024 picture, twice as wide as tall, so its aspect can still be checked after
        // scaling.
        ImageIO.write(new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB), "png", picked);
        Uri uri = Uri.parse("content://wang.vs88.ws.test/picked/7");
        // Whatever column is asked for, the cursor for this uri hands back the file's path at
        // index 0. That is all the screen needs to locate a picked image.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        // a pick with no file path is ignored; a failed upload closes the progress dialog
        row(a, "头像");
        // A uri with no cursor registered yields no path, so the pick is dropped before any
        // image-processing dialog opens.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://wang.vs88.ws.test/none/1")));
        assertFalse(showing("正在处理图片"));
        // Failing the next upload must show the error and close the upload progress dialog.
        server.failNext("/user/upload");
        row(a, "头像");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> showing("Internal Server Error"));
        assertFalse(showing("正在上传头像"));

        row(a, "头像");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        awaitToast("头像上传完成");
        // The avatar is fetched from the session's icon URL. The 2048x1024 original comes back as
        // 1024x512, halved with its 2:1 aspect kept.
        BufferedImage avatar = ImageIO.read(new URL(UserModel.getUserSessionVO().getIconUri()));
        assertEquals(1024, avatar.getWidth());
        assertEquals(512, avatar.getHeight());

        // Tapping the avatar opens a full-screen popup and a loading dialog. Once the dialog
        // closes, the popup holds the large image.
        find(a.getWindow().getDecorView(), CornersImageView.class).performClick();
        FullScreenImageView full = (FullScreenImageView) window();
        final Dialog loading = ShadowDialog.getLatestDialog();
        final ImageView image = (ImageView) full.getContentView().findViewById(R.id.full_screen_image);
        await(() -> !loading.isShowing());
        assertTrue(full.isShowing());
        Bitmap large = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(large.getWidth(), 2 * large.getHeight());   // the uploaded picture, not the seed's square one
    }
}

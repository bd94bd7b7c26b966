/*
 * Drives the "me" screen by clicking rows by their text. The tests check that rows open the
 * profile edit, QR, web and device-info screens, and that a web screen loads its URL with the
 * session cookie. They check that an update check reports either no update or a newer version from
 * the stub server. Clearing the cache must delete files in three places behind a progress dialog.
 * Logout must clear the local session and end it on the server.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.StringUtils;

public class MeActivityTest extends AppTestBase {

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static Intent open(MeActivity me, String row) throws Exception {
        clickText(root(me), row);
        // Returns the intent the row started, or null if it started none.
        return shadowOf(me).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        login("shangjia1");
        MeActivity me = start(MeActivity.class, null);
        assertTrue(shows(root(me), "华南鞋业") && shows(root(me), "shangjia1"));
        assertEquals(UserEditActivity.class.getName(), open(me, "华南鞋业").getComponent().getClassName());
        assertEquals(ShareRegActivity.class.getName(), open(me, "我的二维码").getComponent().getClassName());

        // Each pair is a row's text and the path appended to Constant.SERVER_URL. The opened web
        // screen must show the same text.
        String[][] pages = {{"商户资料", "/merchant/edit"}, {"修改密码", "/modpass.html"}, {"关于我们", "/about.html"}};
        for (String[] page : pages) {
            Intent intent = open(me, page[0]);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Constant.SERVER_URL + page[1], intent.getStringExtra("url"));
            WebViewActivity web = start(WebViewActivity.class, intent);
            assertTrue(shows(root(web), page[0]));
            WebView view = (WebView) web.findViewById(R.id.webview);
            assertEquals(Constant.SERVER_URL + page[1], shadowOf(view).getLastLoadedUrl());
            // The stored cookie goes to the web view as an extra Cookie header, so the page opens
            // in the logged-in session.
            assertEquals(UserModel.getCookies(), shadowOf(view).getLastAdditionalHttpHeaders().get("Cookie"));
        }

        Intent intent = open(me, "关于设备");
        DeviceInfoActivity device = start(DeviceInfoActivity.class, intent);
        android.graphics.Rect size = new android.graphics.Rect();
        // The screen size is expected as text in the form "width x height".
        device.getWindowManager().getDefaultDisplay().getRectSize(size);
        for (String text : new String[]{Build.MODEL, "Android " + Build.VERSION.RELEASE, "1.0",
                size.width() + " x " + size.height(), "总内存", "可用内存"}) {
            assertTrue(text, shows(root(device), text));
        }
    }

    @Test
    public void checksUpdateAndClearsCache() throws Exception {
        login("kehu1");
        final MeActivity me = start(MeActivity.class, null);
        // The merchant-profile row is absent for this account.
        assertFalse("商户资料 is for merchants only", shows(root(me), "商户资料"));

        clickText(root(me), "检查更新(v1.0)");
        await(() -> "已经是最新版本".equals(message(ShadowAlertDialog.getLatestAlertDialog())));

        // With a newer version on the stub server, the second check shows the upgrade dialog,
        // whose label ends with that version. Setting the version back afterwards keeps later
        // checks from seeing an update.
        server.setUpgrade("1.1.0", false);
        clickText(root(me), "检查更新(v1.0)");
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm_lblInfo) != null);
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm_lblInfo))
                .getText().toString().endsWith("最新版本：1.1.0"));
        server.setUpgrade("1.0.0", false);

        // Marks external storage as mounted before the external cache dir is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One file each in the images folder under the app data path, the internal cache dir and
        // the external cache dir. Each must be gone once clearing finishes.
        File[] cached = {new File(StringUtils.getAppDataPath() + "/images", "a.jpg"), new File(me.getCacheDir(), "b"),
                new File(me.getExternalCacheDir(), "c")};
        for (File f : cached) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        clickText(root(me), "清除缓存");
        final AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在清理缓存，这可能需要几分钟，请稍等", message(loading));
        await(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed when the completion toast appears.
        assertFalse(loading.isShowing());
        for (File f : cached) {
            assertFalse(f.getPath(), f.exists());
        }
    }

    private static String message(AlertDialog dialog) {
        // Null-safe so that an await condition can run before any dialog exists.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login("kehu1");
        final String cookie = UserModel.getCookies();
        MeActivity me = start(MeActivity.class, null);
        clickText(root(me), "退出登录");
        // Positive button confirms the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(me).getComponent().getClassName());
        assertNull(UserModel.getUserSessionVO());
        // the server forgets the session too
        await(() -> {
            // Repeats a plain user-info request with the old cookie until the reply body contains
            // 1200018.
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.SERVER_URL + "/user/userInfo").openConnection();
            c.setRequestProperty("Cookie", cookie);
            return new String(c.getInputStream().readAllBytes(), "UTF-8").contains("1200018");
        });
    }
}

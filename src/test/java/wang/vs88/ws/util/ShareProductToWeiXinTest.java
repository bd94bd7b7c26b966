/*
 * Tests sharing a product from its detail screen to WeChat. Confirming the share dialog is
 * expected to save the product's pictures under the app data images folder, copy the description
 * to the clipboard, count the share on the server and start WeChat's timeline screen with the
 * picture files. WeChat counts as installed once its package is registered with Robolectric's
 * package manager, and an okhttp interceptor breaks picture downloads.
 */
package wang.vs88.ws.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Okio;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.activity.ProductDetailActivity;
import wang.vs88.ws.entity.ProductDTO;

public class ShareProductToWeiXinTest extends AppTestBase {

    @Test
    public void sharesPicturesAndTextToWeChat() throws Exception {
        launchAs("kehu1");
        installWeChat();
        ProductDetailActivity detail = productDetail("A1001");
        Intent sent = share(detail);
        List<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("红色真皮单鞋", sent.getStringExtra("Kdescription"));
        assertEquals(2, streams.size());
        for (Uri uri : streams) {
            // Each stream is a file uri, so the picture is read straight from its path.
            byte[] png = Files.readAllBytes(new File(uri.getPath()).toPath());
            assertEquals('P', png[1]);                  // the server's picture, saved whole
        }
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("红色真皮单鞋", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("正在跳转到微信，请稍后...", ShadowToast.getTextOfLatestToast());
        // Reading the product back shows that the server recorded exactly one share.
        assertEquals(Integer.valueOf(1), publicProduct("A1001").getShareCount());
    }

    @Test
    public void noWeChatThenSavedPicturesReusedAndNoPictures() throws Exception {
        launchAs("kehu1");
        ProductDetailActivity detail = productDetail("A1002");
        // Without WeChat the share stops after saving the pictures, with a toast and no activity
        // started.
        confirmShare(detail);
        await(() -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // the pictures saved by the first try are not fetched again
        File saved = new File(StringUtils.getAppDataPath() + "/images/A1002-0.png.jpg");
        assertTrue(saved.exists());
        // Overwriting with one byte shows whether the second share downloads the picture again,
        // which would replace the byte.
        Files.write(saved.toPath(), new byte[]{7});
        installWeChat();
        assertEquals(2, share(detail).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(saved.toPath()));

        ProductDTO bare = publicProduct("A1003");
        bare.setPics(new ArrayList<>());
        // An empty picture list is refused when the object is built, with a toast.
        new ShareProductToWeiXin(detail, bare);
        assertEquals("图片数量小于1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrBrokenDownloadsAreNotShared() throws Exception {
        launchAs("kehu1");
        installWeChat();
        AtomicInteger calls = new AtomicInteger();
        // Requests whose url contains wf=true are changed in arrival order: the first becomes a
        // 404, and every later one gets a body that fails after its buffered bytes.
        Interceptor faulty = chain -> {
            Response rp = chain.proceed(chain.request());
            // The body stream is opened before the branch, so the 404 case can close it and the
            // broken case can read from it.
            InputStream body = rp.body().byteStream();
            if (!chain.request().urlString().contains("wf=true")) {
                return rp;
            } else if (calls.getAndIncrement() == 0) {     // the first picture: not found
                body.close();
                return rp.newBuilder().code(404).body(ResponseBody.create(null, "not found")).build();
            }
            InputStream broken = new InputStream() {  // the second: the stream breaks
                public int read() throws IOException {
                    // Serves only the bytes already available, then throws as a reset connection
                    // would.
                    if (body.available() > 0) return body.read();
                    throw new IOException("connection reset");
                }
            };
            // A length of -1 leaves the body length unknown, so the reader keeps reading until the
            // stream throws.
            return rp.newBuilder().body(ResponseBody.create(null, -1, Okio.buffer(Okio.source(broken)))).build();
        };
        RequestClient.client.interceptors().add(faulty);
        try {
            // The interceptor is removed in finally because the client is shared with later tests.
            assertEquals(0, share(productDetail("A1003")).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        } finally {
            RequestClient.client.interceptors().remove(faulty);
        }
        // Failed downloads must leave no file behind, since saved files are reused by later
        // shares.
        assertFalse(new File(StringUtils.getAppDataPath() + "/images/A1003-0.png.jpg").exists());
        assertFalse(new File(StringUtils.getAppDataPath() + "/images/A1003-1.png.jpg").exists());
    }

    /** Shares from the detail screen and gives what was sent to WeChat. */
    private static Intent share(ProductDetailActivity detail) throws Exception {
        confirmShare(detail);
        return nextStarted(detail);
    }

    private static void confirmShare(ProductDetailActivity detail) {
        detail.findViewById(R.id.pub_prd_details_btnShare).performClick();
        // The share button opens a confirm dialog, and its positive button starts the share.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}

/*
 * Robolectric tests of the share-register screen. After a launch and a login as daili1, the QR
 * image loads. The copy button then puts the user's register link on the clipboard. The save
 * button writes a PNG to the app data folder, and ZXing decodes that file to check it carries the
 * same link. Without a prior launch the image never loads, so saving is refused and no file is
 * written.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.imageio.ImageIO;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.StringUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)   // saving to the gallery decodes the file again (ImageDecoder)
public class ShareRegActivityTest extends AppTestBase {

    @Test
    public void showsCopiesAndSavesTheRegisterQrCode() throws Exception {
        nextStarted(start(LaunchActivity.class, null));   // the launch stores the image server's address
        login("daili1");
        final ShareRegActivity activity = start(ShareRegActivity.class, null);
        final ImageView image = (ImageView) activity.findViewById(R.id.share_reg_imageView);
        // Waits until the image view holds a decoded bitmap, because saving needs the downloaded
        // picture, as the second test shows.
        await(() -> image.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.share_reg_btnCopy).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // u1003 is the uid of the daili1 login, the same uid the user-detail tests open as
        // oneself. The same link must appear both on the clipboard and inside the saved QR code.
        String link = Constant.SERVER_URL + "/user/register?from=app&uid=u1003";
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪切板", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_reg_btnDown).performClick();
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        File saved = new File(StringUtils.getAppDataPath(), "ShareRegisterQrCode.png");
        java.awt.image.BufferedImage png = ImageIO.read(saved);
        // With offset 0 and scansize equal to the width, getRGB packs the rows back to back, which
        // is the layout RGBLuminanceSource expects. HybridBinarizer then thresholds those pixels
        // for QRCodeReader.
        int[] px = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), px)))).getText();
        assertEquals(link, text);
    }

    @Test
    public void savingWithoutTheImageIsRefused() throws Exception {
        login("daili1");    // no launch: the image server's address is unknown, the image can't load
        ShareRegActivity activity = start(ShareRegActivity.class, null);
        // Gives the failing image request time to settle. Idling the main looper then runs any
        // posted callbacks, so the click sees a screen that never got its bitmap.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share_reg_btnDown).performClick();
        assertEquals("图片尚未下载完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(StringUtils.getAppDataPath(), "ShareRegisterQrCode.png").exists());
    }
}

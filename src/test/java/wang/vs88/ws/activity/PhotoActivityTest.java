/*
 * Opens the photo viewer the way a chat does, by clicking an image message whose thumbnail is a
 * local file and whose full image is a URL on the test server. One test waits for the full image
 * to load and saves it. It checks the toast, the file name taken from the viewer's cache, and the
 * bytes. The other test saves while the download has not succeeded and expects a wait message and
 * no saved file.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;

public class PhotoActivityTest extends AppTestBase {

    /** A tap on an image message in a chat, and the screen it opens. */
    private static PhotoActivity open(String photo) throws Exception {
        // An 8x8 PNG is written as the thumbnail, so the message points at a real local file; the
        // 96-pixel width awaited later tells the full image apart from it.
        File thumb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", thumb);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The click goes through the chat library's clickMessage, so the started Intent is
        // whatever the app handles image-message clicks with.
        RongIM.getInstance().clickMessage(host, null, new Message(new ImageMessage(Uri.fromFile(thumb), null, Uri.parse(photo))));
        return start(PhotoActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static File saved() {
        return new File(Environment.getExternalStorageDirectory(), "WeiKu/ChatPhotos");
    }

    @Test
    public void showsAndSavesTheChatPhoto() throws Exception {
        String photo = server.url() + "/index.php?pid=p1001&name=1.png";
        final PhotoActivity activity = open(photo);
        final ImageView image = (ImageView) ((ViewGroup) activity.mPhotoFragment.getView()).getChildAt(0);
        final File cache = new File(activity.getCacheDir(), "rong_photo");
        // Done only when the drawable is a bitmap 96 pixels wide, meaning the downloaded image has
        // replaced the 8-pixel thumbnail.
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);

        activity.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("文件已保存在" + saved().getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        File[] files = saved().listFiles();
        assertEquals(1, files.length);
        // The saved file must be named after the first entry of the viewer's rong_photo cache plus
        // .jpg.
        assertEquals(cache.list()[0] + ".jpg", files[0].getName());
        // Compares against a fresh download of the same URL, so the saved file must hold exactly
        // the server's bytes.
        assertArrayEquals(new URL(photo).openStream().readAllBytes(), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void savingWaitsForTheDownload() throws Exception {
        // The missing.png name makes the full image download fail, so no image ever becomes ready
        // to save.
        PhotoActivity activity = open(server.url() + "/index.php?pid=p1001&name=missing.png");
        // The sleep gives the download time to fail, and idling the main looper then runs any
        // queued callbacks before save is pressed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.navbar_btnRight).performClick();
        assertEquals("正在下载，请稍后保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().list().length);
    }
}

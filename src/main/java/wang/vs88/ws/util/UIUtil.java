package wang.vs88.ws.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import wang.vs88.ws.R;

public class UIUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void alert(Context context, String msg) {
        alert(context, msg, null);
    }

    /**
     * Shows msg with one "确定" button, which runs onOk (if given) and closes the dialog.
     */
    public static void alert(Context context, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
                .setPositiveButton("确定", onOk).show();
    }

    /**
     * Asks msg with "确定" (runs onOk) and "取消" (only closes).
     */
    public static void confirm(Context context, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 rounds to the nearest pixel for positive sizes: 14 sp at scaledDensity 1.75
        // gives 24.5 + 0.5, so 25.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The shared Universal-Image-Loader, configured on first use. Its default downloader reads
     * http://, file:// and assets:// URIs.
     */
    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is kept by the singleton, so no Activity is held after it
            // closes.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * Options for avatars, icons and backgrounds, cached in memory and on disk.
     */
    public static DisplayImageOptions.Builder getImageOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.details_default)
                .showImageForEmptyUri(R.drawable.details_default)
                .showImageOnFail(R.drawable.details_default)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * Options for product pictures: the product placeholder, and RGB_565 to spare memory in lists.
     */
    public static DisplayImageOptions.Builder getProductImageOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_placeholder)
                .showImageForEmptyUri(R.drawable.product_placeholder)
                .showImageOnFail(R.drawable.product_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Writes a JPEG copy of the image srcPath, scaled down to fit maxWidth x maxHeight, as
     * newFileName.jpg in the app's data folder and returns its path. If the copy cannot be
     * written the source path is returned.
     */
    public static String compressImage(String srcPath, String newFileName, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size; no pixels are allocated on this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // The scale is capped at 1, so a smaller image is never enlarged. 4000x3000 into 1280x1280
        // gives 0.32, so 1280x960.
        float scale = Math.min(1f, Math.min((float) maxWidth / srcWidth, (float) maxHeight / srcHeight));
        int width = Math.max(1, Math.round(srcWidth * scale));
        int height = Math.max(1, Math.round(srcHeight * scale));
        // Decode at the largest power-of-two reduction that still leaves enough pixels.
        int ratio = 1;
        // For 4000x3000 to 1280x960: half leaves 2000x1500, still large enough, so ratio 2; a
        // quarter would be 1000 wide, too small.
        while (srcWidth / (ratio * 2) >= width && srcHeight / (ratio * 2) >= height) {
            ratio *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // inSampleSize only reaches powers of two, so the exact target size comes from this second
        // scale, skipped when the decode already fits.
        if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File file = new File(StringUtils.getAppDataPath(), newFileName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 80; the file keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("压缩图片", e.getLocalizedMessage(), e);
            // On a write failure the caller gets the original, uncompressed file path.
            return srcPath;
        }
        return file.getAbsolutePath();
    }

    /**
     * The versionName of the installed app.
     */
    public static String getAppCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Total memory of the device in MB, from /proc/meminfo (0 if it cannot be read).
     */
    public static int getTotalMem() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                // First line: "MemTotal:        2048000 kB"
                String line = reader.readLine();
                // Every non-digit is stripped and kB divided by 1024: 2048000 kB gives 2000 MB.
                return (int) (Long.parseLong(line.replaceAll("\\D+", "")) / 1024);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Memory still available to apps, in MB.
     */
    public static long getAvailMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes to MB; integer division drops the remainder.
        return info.availMem / (1024 * 1024);
    }

    /**
     * Keeps the soft keyboard hidden when the window opens.
     */
    public static void hideSoftInput(Window window) {
        // Sets the mode for when the window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the soft keyboard shown for the window of token.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }
}

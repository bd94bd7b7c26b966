/*
 * Downloads up to nine of a product's pictures, saves them in the app's images directory and the
 * system gallery, then opens the timeline share activity of the app with package com.tencent.mm,
 * passing the files and the product description. The constructor starts it all: it reports the
 * share, caps the count and launches one AsyncDownTask per picture. Each task downloads on a
 * worker thread, or reuses an existing file, and records its path in mPaths. Each onPostExecute
 * bumps mCompleteCount on the UI thread, and the last one dismisses the progress dialog and calls
 * forward.
 */
package wang.vs88.ws.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.entity.AbstractProduct;
import wang.vs88.ws.entity.ProductPicDTO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.ProductModel;

public class ShareProductToWeiXin {


    private AbstractProduct mProduct;
    private Context mContext;
    private String mImageServerUrl;
    /**
     * Picture count capped at 9; the number of tasks launched and awaited.
     */
    private int mImageCount;
    private int mCompleteCount;
    private AlertDialog mLoading;
    private String mDirPath;
    /**
     * Absolute paths to share; a failed download adds nothing, so the list can hold fewer than
     * mImageCount entries.
     */
    private List<String> mPaths;

    public ShareProductToWeiXin(Context context, AbstractProduct product) {
        this.mContext = context;
        this.mProduct = product;
        this.mImageServerUrl = BaseDataModel.getImageServerUrl();

        //发送转发请求
        ProductModel.incShareCount(product.getOriginId());

        //需要下载的图片数量
        this.mImageCount = product.getPics().size();
        // With no pictures nothing is downloaded and the share activity never opens, though the
        // share count was already incremented.
        if (mImageCount < 1) {
            UIUtil.toast(mContext, "图片数量小于1");
        } else {
            // For example, 12 pictures gives 9 downloads, of the first nine in list order.
            if (mImageCount > 9) {
                mImageCount = 9;
            }
            this.mDirPath = StringUtils.getAppDataPath() + "/images";
            //下载图片
            downImages();
        }
    }

    private void downImages() {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        // Shows 1/N before any task ends; onPostExecute then shows completed/N, for example 3/9.
        build.setMessage("正在下载图片" + (this.mCompleteCount + 1) + "/" + mImageCount);
        // Cancelling only hides the dialog; the tasks keep running and forward still runs when the
        // last one ends.
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                UIUtil.toast(mContext, "程序正在后台继续下载");
            }
        });
        mLoading = build.create();
        mLoading.show();
        this.mPaths = new ArrayList<>();
        //下载图片到图库
        for (int i = 0; i < mImageCount; i++) {
            ProductPicDTO picDTO = mProduct.getPics().get(i);
            // The URL is the image server URL followed by the product's part URL for this picture
            // name.
            StringBuilder urlBuilder = new StringBuilder(mImageServerUrl).append(mProduct.imagePartUrl(picDTO.getName(),
                    960, 0, true));
            // Named productCode-picName.jpg, so sharing the same product again finds and reuses
            // these files.
            String fileName = mProduct.getCode() + "-" + picDTO.getName() + ".jpg";
            AsyncDownTask task = new AsyncDownTask(fileName);
            task.execute(urlBuilder.toString());
        }
    }

    /**
     * Runs on a worker thread. The path is recorded before writing and removed if copying fails,
     * so mPaths lists only completely written files.
     */
    private void saveImageToGallery(String fileName, InputStream in) throws IOException {
        {
            //先将图片下载到应用数据目录下的images目录
            File dir = new File(mDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = resolveImageFile(fileName);
            mPaths.add(f.getAbsolutePath());

            FileOutputStream fos = null;
            byte[] buf = new byte[8192];
            int size;
            try {
                fos = new FileOutputStream(f);
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((size = in.read(buf)) != -1) {
                    fos.write(buf, 0, size);
                }
                fos.flush();

            } catch (Throwable e) {
                Log.e("下载产品图片异常", fileName, e);
                // The partial file is deleted so a later share does not reuse it through the
                // exists check in doInBackground.
                f.delete();
                mPaths.remove(f.getAbsolutePath());
                return;
            } finally {
                if (fos != null) {
                    fos.close();
                }
                if (in != null) {
                    in.close();
                }
            }
            // A failed gallery insert is only logged; the file stays in mPaths and is still
            // shared.
            try {
                //插入图片到系统图库
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), f.getAbsolutePath(), fileName, null);
            } catch (Throwable e) {
                Log.e("插入图片到系统图库异常", fileName, e);
            }
            // Asks the media scanner to index the file in the app's directory as well.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        }
    }

    /**
     * Rejects any name whose resolved path leaves the images directory; canonical paths resolve
     * '..' segments and symlinks before the prefix check.
     */
    private File resolveImageFile(String fileName) throws IOException {
        File dir = new File(mDirPath);
        File f = new File(dir, fileName);
        // The trailing separator stops a sibling directory such as images2 from passing the prefix
        // check.
        String base = dir.getCanonicalPath() + File.separator;
        if (!f.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid image file name: " + fileName);
        }
        return f;
    }

    private void forward() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Only tests that the package is installed; NameNotFoundException means it is not.
            pm.getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            UIUtil.toast(mContext, "您尚未安装微信");
            return;
        }
        UIUtil.toast(mContext, "正在跳转到微信，请稍后...");
        forwardToWeixin();

    }

    private void forwardToWeixin() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The description is placed on the clipboard and also passed in the Kdescription extra.
        ClipData clip = ClipData.newPlainText(null, mProduct.getDescription());
        clipboard.setPrimaryClip(clip);
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("Kdescription", mProduct.getDescription());
        List<Uri> uris = new ArrayList<>(mPaths.size());
        for (String s : mPaths) {
            uris.add(Uri.fromFile(new File(s)));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList) uris);
        mContext.startActivity(intent);
    }

    private class AsyncDownTask extends AsyncTask<String, Integer, Object> {

        private String fileName;

        public AsyncDownTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Counts every task that ends, including failed and skipped ones, so forward runs
            // exactly once when all mImageCount tasks finish.
            mCompleteCount++;
            mLoading.setMessage("正在下载图片" + mCompleteCount + "/" + mImageCount);
            if (mCompleteCount == mImageCount) {
                mLoading.dismiss();
                forward();
            }
        }

        @Override
        protected Object doInBackground(String[] params) {
            File retImgFile;
            try {
                // A rejected name ends the task without adding a path; onPostExecute still counts
                // it.
                retImgFile = resolveImageFile(this.fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            //存在不下载
            if (!retImgFile.exists()) {
                String url = params[0];
                OkHttpClient cli = RequestClient.client;
                Request req = new Request.Builder().url(url).build();
                try {
                    Response rp = cli.newCall(req).execute();
                    if (rp.isSuccessful()) {
                        saveImageToGallery(fileName, rp.body().byteStream());
                    } else {
                        // Non-2xx response: the body is closed and nothing is saved or recorded.
                        rp.body().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A file left by an earlier share is reused without downloading or another gallery
                // insert.
                mPaths.add(retImgFile.getAbsolutePath());
            }

            return null;
        }
    }
}

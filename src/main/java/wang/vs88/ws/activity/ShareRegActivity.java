/*
 * Shows the logged-in user's QR code and lets them copy a registration link or save the code to
 * the gallery. The QR image is fetched asynchronously from the image server by user id, and the
 * loader callback keeps the decoded bitmap in mBitmap. The save button reads that field, so it
 * only works after loading has finished. Saving writes a PNG into the app data directory and then
 * hands the file to the media store and the media scanner.
 */
package wang.vs88.ws.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class ShareRegActivity extends AbstractActivity {
	private ImageView mImageView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Assigned only in onLoadingComplete, so it stays null while the image is loading and after a
	 * failed or cancelled load; the save button depends on that null check.
	 */
	private Bitmap mBitmap;
	/**
	 * Read once here; both the QR image URL and the copied registration link use its id.
	 */
	private UserSessionVO mSessionVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_share_register, R.id.share_reg_layout, true);
		super.title("我的二维码");

		mSessionVO = UserModel.getUserSessionVO();
		mImageView = (ImageView) findViewById(R.id.share_reg_imageView);
		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();
		// With a user id of 42 the request ends in "...&size=6&uid=42"; the base comes from
		// BaseDataModel.
		String strUrl = BaseDataModel.getImageServerUrl() + "?act=qrcode&type=1&size=6&uid=" + mSessionVO.getId();
		mImageLoader.displayImage(strUrl, mImageView, mDisplayImageOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Keeps the decoded image so the save button can write it out later without
				// downloading it again.
				mBitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		findViewById(R.id.share_reg_btnCopy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The label is null; only the link text, made of SERVER_URL, the register path and
				// the user id, goes on the clipboard.
				clip.setPrimaryClip(ClipData.newPlainText(null, Constant.SERVER_URL + "/user/register?from=app&uid=" + mSessionVO.getId()));
				UIUtil.toast(context, "链接已复制到剪切板");
			}
		});

		findViewById(R.id.share_reg_btnDown).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mBitmap == null){
					UIUtil.toast(context, "图片尚未下载完成");
				} else{
					if (saveImageToGallery(mBitmap, "ShareRegisterQrCode.png")) {
						UIUtil.toast(context, "二维码已保存到相册");
					} else {
						UIUtil.toast(context, "二维码保存失败");
					}
				}
			}
		});
	}

	/**
	 * Returns false only when opening or writing the file throws; a failed media store insert is
	 * logged and the method still returns true.
	 */
	private boolean saveImageToGallery(Bitmap bmp, String fileName){
		// 首先保存图片
		File appDir = new File(StringUtils.getAppDataPath());
		if (!appDir.exists()) {
			// The mkdir result is not checked; if the directory still can't be created, opening
			// the stream throws and the method returns false.
			appDir.mkdir();
		}
		// The file name is fixed by the caller, so each save overwrites the previous file.
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on both the success path and the exception path; a close
			// failure is only logged.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 然后提示系统保存图片
		try {
			// Copies the saved file into the system image collection so it appears in the gallery.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Also asks the media scanner to index the file at its own path.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}

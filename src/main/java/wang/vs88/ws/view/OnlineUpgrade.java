/*
 * Checks the server for a newer app version as soon as it is constructed and, if one is offered,
 * leads the user through confirm, download and install. check() posts the app id and current
 * version, and the reply either calls the Complete callback or shows a confirm dialog whose cancel
 * button is hidden when the update is required. Confirming opens a progress dialog and runs the
 * Upgrade task, which saves the package to external storage off the UI thread. It then compares
 * the package name and signatures with the installed app's before opening the installer and
 * finishing every activity NavigateController tracks. mQuite goes to the request client and
 * decides whether a failed check still calls Complete.
 */
package wang.vs88.ws.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SoftVersionDTO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.UIUtil;

/**
 * 在线升级
 */
public class OnlineUpgrade {

	private Dialog mConfirmDialog;
	private Dialog mUpgradeDialog;
	private ProgressBar mProgressBar;
	private TextView mPercent;
	private Context mContext;
	private SoftVersionDTO mVersion;
	private boolean mQuite = true;
	/**
	 * Not called anywhere on the download path, whether the download succeeds or fails.
	 */
	private Complete mComplete;

	// 保存的APK名称
	private static final String UPDATE_SAVENAME = "ws-android.apk";

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 * @param complete
	 *            检查完成回调函数
	 * @param quite
	 *            是否静默
	 */
	public OnlineUpgrade(Context context, Complete complete, boolean quite) {
		mContext = context;
		mComplete = complete;
		mQuite = quite;
		// The check starts during construction, so creating the object is enough to run it.
		check();
	}

	/**
	 * Sends the app id and current version to the server; the complete callback runs only when no
	 * update is offered, when an optional one is declined, or when a silent check fails.
	 */
	private void check() {
		Map<String, Object> params = new HashMap<>();
		params.put("id", "WS-ANDROID");
		params.put("code", UIUtil.getAppCurrentVersion(mContext));
		RequestClient<SoftVersionDTO> client = new RequestClient<>("/index/checkUpgrade", "POST",
				SoftVersionDTO.class, mContext);
		client.setQuite(mQuite);
		client.request(params, new RequestClient.ResponseCallback<SoftVersionDTO>() {
			@Override
			public void success(SoftVersionDTO data) {
				mVersion = data;
				if (!mVersion.isUpdate()) {
					mComplete.callback();
				} else {
					showConfirmDialog(mVersion.isRequire());
				}
			}

			// A silent check (the app's start) goes on after a failure as if no update were
			// offered; a check the user asked for has shown the error already.
			@Override
			public void failure(JsonResultModel<Object> result) {
				if (mQuite) {
					mComplete.callback();
				}
			}
		});
	}

	private void showConfirmDialog(boolean required) {
		// Not cancelable, so the back key can't close it; only the sure button, or cancel when the
		// update is optional, leaves it.
		mConfirmDialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		mConfirmDialog.setContentView(R.layout.upgrade_confirm_dialog);
		mConfirmDialog.setCancelable(false);
		TextView lblInfo = (TextView) mConfirmDialog.findViewById(R.id.upgrade_confirm_lblInfo);
		lblInfo.setText("当前版本：" + UIUtil.getAppCurrentVersion(mContext) + "\t\t最新版本：" + mVersion.getCode());
		WebView webView = (WebView) mConfirmDialog.findViewById(R.id.upgrade_confirm_webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// The server's description is shown as HTML.
		webView.loadData(mVersion.getDescription(), "text/html; charset=utf-8", "UTF-8");
		mConfirmDialog.findViewById(R.id.upgrade_confirm_btnSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				// 版本需要更新
				showUpgradeDialog();
			}
		});
		Button btnCancel = (Button) mConfirmDialog.findViewById(R.id.upgrade_confirm_btnCancel);
		if (!required) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mConfirmDialog.dismiss();
					mComplete.callback();
				}
			});
		} else {
			// A required update hides cancel, leaving sure as the only way on.
			btnCancel.setVisibility(View.GONE);
		}
		mConfirmDialog.show();
	}

	/**
	 * 在线更新
	 *
	 */
	private void showUpgradeDialog() {
		mUpgradeDialog = new Dialog(mContext);
		mUpgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUpgradeDialog.setContentView(R.layout.upgrade_down_dialog);
		mProgressBar = (ProgressBar) mUpgradeDialog.findViewById(R.id.upgrade_down_bar);
		mPercent = (TextView) mUpgradeDialog.findViewById(R.id.upgrade_percent);
		mUpgradeDialog.show();
		// The download URL from the reply is the task's only parameter.
		new Upgrade().execute(mVersion.getUrl());
	}

	public interface Complete {
		void callback();
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedAsCurrentApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		// Reads the downloaded file's package name and signatures; a file that can't be parsed,
		// has no signatures or names another package fails at once.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both sides need the same
			// signatures in the same order; one matching signature on each side passes.
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class Upgrade extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPostExecute(Boolean downloaded) {
			if (downloaded != null && downloaded) {
				File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
				if (file.exists()) {
					// A file that fails the check is deleted before the user is told.
					if (!isSignedAsCurrentApp(file)) {
						file.delete();
						mUpgradeDialog.dismiss();
						UIUtil.toast(mContext, "安装包校验失败");
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					mContext.startActivity(intent);
					mUpgradeDialog.dismiss();
					// The installer is started first, then every tracked activity is finished.
					NavigateController.instace().finish();
				}
			} else {
				mUpgradeDialog.dismiss();
				UIUtil.toast(mContext, "安装包下载失败");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int percent = values[0];
			// Values arrive as 0 to 100 from doInBackground, matching this maximum.
			mProgressBar.setMax(100);
			mProgressBar.setProgress(percent);
			mPercent.setText(percent + "%");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(url).build();
			try {
				Response response = client.newCall(request).execute();
				if (response.isSuccessful()) {
					// contentLength is -1 when the server sends no length; no progress is shown
					// then.
					long total = response.body().contentLength();
					BufferedInputStream in = new BufferedInputStream(response.body().byteStream());
					File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SAVENAME);
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int count = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						count += n;
						if (total > 0) {
							// Truncating cast: 4096 of 16384 bytes gives 0.25 × 100 = 25, and
							// 16383 of 16384 gives 99.
							publishProgress((int) ((((float) count / total) * 100)));
						}
						out.write(buf, 0, n);
					}
					// The file and the response stream are closed before success is reported.
					out.close();
					in.close();
					return true;
				}
				// A non-success reply has its body closed before falling through.
				response.body().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached on a non-success reply or after an IOException; either way onPostExecute
			// shows the download-failure message.
			return false;
		}
	}
}

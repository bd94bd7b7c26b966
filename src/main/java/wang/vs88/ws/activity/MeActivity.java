/*
 * Builds the user settings screen in code as a scrolling vertical list: a tappable profile header,
 * several groups of menu rows, and a logout button at the bottom. onCreate must load the session
 * into sessionVO before initialize runs, because both the header and the merchant-only row read
 * it. Each row either opens another activity, opens a server page under Constant.SERVER_URL in
 * WebViewActivity, or does local work. Clearing the cache deletes files on a worker thread, then
 * returns to the UI thread through mHandler to close its progress dialog.
 */
package wang.vs88.ws.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CornersImageView;
import wang.vs88.ws.view.OnlineUpgrade;
import wang.vs88.ws.view.SimpleButton;

/**
 * 个人资料和退出页面
 * 
 */
public class MeActivity extends AbstractActivity
{
	/**
	 * Built once in initialize and reused by createUserHead when it loads the avatar.
	 */
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	/**
	 * Single vertical child of the ScrollView; addRowView appends to it, so rows appear in the
	 * order they are added.
	 */
	private LinearLayout mContentView;
	/**
	 * Created on the UI thread in initialize, so runnables posted by the cache-clearing worker
	 * thread run on the UI thread, where the toast and the dialog dismissal happen.
	 */
	private Handler mHandler;
	private UserSessionVO sessionVO;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init(true);
		title("用户设置");
		// Must come before initialize, since createUserHead and the merchant check both
		// dereference sessionVO.
		sessionVO = UserModel.getUserSessionVO();
		initialize();
	}

	@SuppressWarnings("deprecation")
	private void initialize()
	{
		mHandler = new Handler();

		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();

		// 整个页面是ScrollView，里面是一个Linear
		ScrollView scrollView = new ScrollView(context);
		// A ScrollView takes a single child, so every row goes into mContentView rather than into
		// the ScrollView itself.
		layout.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout userHeadView = createUserHead();
		// Tapping anywhere on the header opens the profile editor.
		userHeadView.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(MeActivity.this, UserEditActivity.class);
				startActivity(intent);
			}
		});
		mContentView.addView(userHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 添加一些菜单
		int marginTop = 2;

		// A marginTop of 2 pixels puts a thin gap between rows of one group, and the sp2px(20)
		// margins below start a new group. With a merchant session the groups are: merchant data;
		// QR code and password; update, about and cache; device info. For other users the QR row
		// is the first row under the header.
		if (sessionVO.isMerchant())
		{
			addRowView(marginTop, "商户资料", new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MeActivity.this, WebViewActivity.class);
					// The server page address and its heading are passed as the "url" and "title"
					// extras.
					intent.putExtra("url", Constant.SERVER_URL + "/merchant/edit");
					intent.putExtra("title", "商户资料");
					startActivity(intent);
				}
			});
		}
		addRowView(UIUtil.sp2px(context, 20), "我的二维码", new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(MeActivity.this, ShareRegActivity.class);
				startActivity(intent);
			}
		});

		addRowView(marginTop, "修改密码", new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MeActivity.this, WebViewActivity.class);
				intent.putExtra("url", Constant.SERVER_URL + "/modpass.html");
				intent.putExtra("title", "修改密码");
				startActivity(intent);
			}});
		// The label embeds the string returned by UIUtil.getAppCurrentVersion between "(v" and
		// ")".
		addRowView(UIUtil.sp2px(context, 20), "检查更新(v" + UIUtil.getAppCurrentVersion(context) + ")", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The OnlineUpgrade object is not kept. Its Complete callback shows the
				// already-latest alert, and the last argument is passed as false.
				new OnlineUpgrade(context, new OnlineUpgrade.Complete()
				{
					@Override
					public void callback()
					{
						UIUtil.alert(context, "已经是最新版本");
					}
				}, false);
			}
		});
		addRowView(marginTop, "关于我们", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MeActivity.this, WebViewActivity.class);
				intent.putExtra("url", Constant.SERVER_URL + "/about.html");
				intent.putExtra("title", "关于我们");
				startActivity(intent);
			}
		});
		addRowView(marginTop, "清除缓存", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				clearCache();
			}
		});
		addRowView(UIUtil.sp2px(context, 20), "关于设备", new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(MeActivity.this, DeviceInfoActivity.class);
				startActivity(intent);
			}
		});
		SimpleButton btnLogout = new SimpleButton(context, "退出登录", new View.OnClickListener()
		{

			public void onClick(View v)
			{
				UIUtil.confirm(context, "确定退出登录？", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Runs only after the user confirms. The session is cleared through
						// UserModel.logout before the login screen is started.
						UserModel.logout();
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});
			}
		});
		// The button is 36sp high with a 20sp gap above, the same gap that separates the row
		// groups.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
		params.topMargin = UIUtil.sp2px(context, 20);
		mContentView.addView(btnLogout, params);
	}

	/**
	 * Builds the white profile header. A horizontal row holds a 55sp rounded avatar and a text
	 * column, and an arrow is added to the RelativeLayout after that row. Because the arrow is
	 * added later, it is drawn over the row at the right edge.
	 */
	private RelativeLayout createUserHead()
	{
		RelativeLayout panel = new RelativeLayout(context);
		panel.setBackgroundColor(Color.WHITE);
		LinearLayout headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		panel.addView(headView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		CornersImageView ivIcon = new CornersImageView(context);
		ivIcon.setCornerRadius(8);
		ivIcon.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(UIUtil.sp2px(context, 55), UIUtil.sp2px(context, 55));
		params.setMargins(UIUtil.sp2px(context, 13), UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10));
		headView.addView(ivIcon, params);
		// The image loads asynchronously from the session icon URI, so the avatar can appear after
		// the header is already shown.
		mImageLoader.displayImage(sessionVO.getIconUri(), ivIcon, mDisplayImageOptions);

		LinearLayout rightView = new LinearLayout(context);
		rightView.setOrientation(LinearLayout.VERTICAL);
		rightView.setPadding(UIUtil.sp2px(context, 8), UIUtil.sp2px(context, 15), 0, 0);

		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text column take whatever width is left after the avatar and its
		// margins.
		rightParams.weight = 1;
		headView.addView(rightView, rightParams);

		TextView lblName = new TextView(context);
		lblName.setTextSize(18);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightView.addView(lblName, textParams);
		// An empty nickname shows the placeholder 未设置昵称 instead.
		lblName.setText(!StringUtils.isEmpty(sessionVO.getNickName()) ? sessionVO.getNickName() : "未设置昵称");

		TextView lblUserName = new TextView(context);
		lblUserName.setTextColor(Color.GRAY);
		lblUserName.setTextSize(14);
		rightView.addView(lblUserName, textParams);
		lblUserName.setText(sessionVO.getUserName());

		ImageView ivIndicator = new ImageView(context);
		ivIndicator.setScaleType(ScaleType.MATRIX);
		ivIndicator.setImageResource(R.drawable.mm_submenu);

		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rparams.topMargin = UIUtil.sp2px(context, 20);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		panel.addView(ivIndicator, rparams);
		return panel;
	}

	/**
	 * Appends a full-width white row below everything added so far, so the order of calls fixes
	 * the order on screen. topMargin is in pixels, which is why callers convert with sp2px when
	 * they want a scaled gap.
	 */
	private MeRowView addRowView(int topMargin, String title, OnClickListener onClickListener)
	{
		MeRowView row = new MeRowView(context, title, onClickListener);
		row.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		mContentView.addView(row, params);
		return row;
	}

	/**
	 * A row with a title on the left and an arrow icon aligned to the right. It becomes clickable
	 * only when a listener is given, so passing null gives a plain label.
	 */
	private class MeRowView extends RelativeLayout
	{

		public TextView lblTitle;

		public MeRowView(Context context, String title, OnClickListener onClickListener)
		{
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
			setBackgroundColor(Color.WHITE);
			if (onClickListener != null)
			{
				setClickable(true);
				setOnClickListener(onClickListener);
			}

			lblTitle = new TextView(context);
			lblTitle.setText(title);
			int padding = UIUtil.sp2px(context, 10);
			// The row wraps its content, so the title's 10sp top and bottom padding sets the row
			// height.
			lblTitle.setPadding(padding, padding, 0, padding);
			lblTitle.setTextSize(16);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			addView(lblTitle, params);

			ImageView ivIndicator = new ImageView(context);
			ivIndicator.setScaleType(ScaleType.MATRIX);
			ivIndicator.setImageResource(R.drawable.mm_submenu);

			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rparams.topMargin = UIUtil.sp2px(context, 20);
			rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rparams.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(ivIndicator, rparams);
		}

	}

	/**
	 * Shows a non-cancelable message dialog, then starts a new thread. That thread empties the
	 * images folder under the app data path and the internal cache dir, and also the external
	 * cache dir when external storage is mounted. The toast and dialog dismissal are posted back
	 * through mHandler because they must run on the UI thread.
	 */
	private void clearCache()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back press cannot dismiss the dialog; it closes only in the runnable posted after
		// deletion.
		builder.setCancelable(false);
		builder.setMessage("正在清理缓存，这可能需要几分钟，请稍等");
		final AlertDialog loading = builder.create();
		loading.show();

		new Thread(new Runnable()
			{
				public void run()
				{
					deleteFilesByDirectory(new File(StringUtils.getAppDataPath() + "/" + "images"));
					deleteFilesByDirectory(context.getCacheDir());
					// The external cache is touched only when the storage state equals
					// MEDIA_MOUNTED.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						deleteFilesByDirectory(context.getExternalCacheDir());
					}
					mHandler.post(new Runnable(){

						@Override
						public void run()
						{
							UIUtil.toast(context, "清理完成");
							loading.dismiss();
						}
					});
				}
			}).start();
	}

	/**
	 * Depth-first delete of everything inside directory, leaving the directory itself. Each child
	 * is emptied before item.delete(), since File.delete fails on a non-empty directory. Null,
	 * missing or non-directory arguments do nothing, which also ends the recursion at files.
	 * Example for images/a/b.png: the call for a deletes b.png, the loop then deletes a, and
	 * images remains.
	 */
	private void deleteFilesByDirectory(File directory)
	{
		if (directory != null && directory.exists() && directory.isDirectory())
		{
			for (File item : directory.listFiles())
			{
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}
}

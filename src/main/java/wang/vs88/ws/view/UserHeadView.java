/*
 * Builds a horizontal header row with a rounded user icon beside three stacked text lines: display
 * name, account name and merchant line. Construction lays out the child views once in init. render
 * fills the text and starts an asynchronous icon load, keeping the loaded bitmap so that a tap on
 * the icon can open a full-screen view of the larger image. The merchant flag is read only inside
 * render, so setMerchant must be called before render to change the name shown.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class UserHeadView extends LinearLayout {

	private TextView mNameLabel;
	private TextView mMerchantLabel;
	private TextView mUserNameLabel;
	private CornersImageView mIvIcon;
	/**
	 * Last bitmap delivered by the image loader. Icon taps do nothing while it is null, and each
	 * completed load recycles the previous bitmap before storing the new one.
	 */
	private Bitmap mBitmap;
	private boolean mIsMerchant;
	/**
	 * Icon URI from the last render; the click handler passes it to UserModel.getLargeImageUrl to
	 * open the bigger image.
	 */
	private String mIvIconUri;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Lays out the children and then attaches itself to container at full width and wrapped
	 * height; the AttributeSet constructors only lay out and do not attach.
	 */
	public UserHeadView(final Context context, ViewGroup container) {
		super(context);
		init(context);
		addToView(container);
	}

	public UserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}



	/**
	 * Takes effect only on the next render call, and only when the user has no remark and has a
	 * merchant name.
	 */
	public void setMerchant(boolean isMerchant) {
		mIsMerchant = isMerchant;
	}

	/**
	 * Copies the simple fields into a detail object; remark and merchant name stay unset, so the
	 * nickname branch is taken, in merchant mode too.
	 */
	public void render(SimpleUserDTO simpleUser) {
		UserDetailDTO userDetail = new UserDetailDTO();
		userDetail.setUid(simpleUser.getUid());
		userDetail.setUserName(simpleUser.getUserName());
		userDetail.setNickName(simpleUser.getNickName());
		userDetail.setDescription(simpleUser.getDescription());
		userDetail.setIconUri(simpleUser.getIconUri());
		render(userDetail);
	}

	/**
	 * The name label is chosen in order: remark if non-empty, else merchant name when merchant
	 * mode is on and that name is non-empty, else nickname, else fallback text. For example, with
	 * an empty remark, mIsMerchant true and merchant name "Shop", the name shows "Shop" and the
	 * merchant line is hidden.
	 */
	public void render(UserDetailDTO user) {
		mIvIconUri = user.getIconUri();

		// Only starts the load; the bitmap arrives later through the listener, so the text below
		// is set before the icon appears.
		loadSmallIcon();
		mUserNameLabel.setText("微库号: " + (!StringUtils.isEmpty(user.getUserName()) ? user.getUserName() : "未设置"));
		if (!StringUtils.isEmpty(user.getRemark())) {
			mNameLabel.setText(user.getRemark());
			// The merchant label is hidden in the other branch, so it is made visible again here.
			mMerchantLabel.setText("商家: " + user.getMerchantName());
			mMerchantLabel.setVisibility(View.VISIBLE);
		} else {
			if (mIsMerchant && !StringUtils.isEmpty(user.getMerchantName())) {
				mNameLabel.setText(user.getMerchantName());
			} else {
				mNameLabel.setText(!StringUtils.isEmpty(user.getNickName()) ? user.getNickName() : "未设置昵称");
			}
			mMerchantLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * A container given to the first constructor already holds this view, so calling this again
	 * for the same container would add it a second time.
	 */
	public void addToView(ViewGroup container) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.addView(this, params);
	}

	private void init(final Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();
		mIvIcon = new CornersImageView(context);
		mIvIcon.setCornerRadius(16);
		// The 65-unit square icon and its top and left margins are converted through UIUtil.sp2px,
		// so they scale with the same factor as text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 65), UIUtil.sp2px(context, 65));
		params.topMargin = UIUtil.sp2px(context, 15);
		params.leftMargin = UIUtil.sp2px(context, 13);
		addView(mIvIcon, params);
		mIvIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mBitmap != null) {
					new FullScreenImageView(context, mBitmap).load(UserModel.getLargeImageUrl(mIvIconUri), null);
				}
			}
		});

		// With weight 1, the right column takes the width left beside the icon. Its labels stack
		// in the order name, account, merchant, and all three share params2.
		LinearLayout rightView = new LinearLayout(context);
		rightView.setOrientation(LinearLayout.VERTICAL);
		rightView.setPadding(UIUtil.sp2px(context, 8), UIUtil.sp2px(context, 15), 0, 0);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.weight = 1;
		addView(rightView, params1);
		mNameLabel = new TextView(context);
		mNameLabel.setTextSize(18);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightView.addView(mNameLabel, params2);
		mUserNameLabel = new TextView(context);
		mUserNameLabel.setTextColor(Color.GRAY);
		mUserNameLabel.setTextSize(14);
		rightView.addView(mUserNameLabel, params2);
		mMerchantLabel = new TextView(context);
		mMerchantLabel.setTextSize(14);
		mMerchantLabel.setTextColor(Color.GRAY);
		rightView.addView(mMerchantLabel, params2);
	}

	private void loadSmallIcon() {
		mImageLoader.displayImage(mIvIconUri, mIvIcon, mDisplayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Runs only on a successful load. A failed load keeps the old bitmap, so a tap
				// then still opens the large image for the new URI.
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				mBitmap = loadedImage;
			}
		});
	}

}

/*
 * Shows a merchant's page inside a scrolling vertical list: a user header, a description block,
 * contact rows and action buttons. The data comes from a MerchantInfoVO passed in the launching
 * intent as "merchant". When that extra is absent, it comes from a POST to /merchant/getByUid with
 * the "uid" extra instead. Both paths end in render, which reads mMerchant and appends views to
 * mContentView in order. The listeners created in render capture that call's merchant and user
 * detail objects.
 */
package wang.vs88.ws.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.MerchantDTO;
import wang.vs88.ws.entity.MerchantInfoVO;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CornersImageView;
import wang.vs88.ws.view.UserHeadView;

/**
 * 商户信息页
 * 
 */
public class MerchantInfoActivity extends AbstractActivity
{
	/**
	 * Set in onCreate before initialize, because every InfoItemView built by render loads its icon
	 * through these.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private LinearLayout mContentView;
	/**
	 * Created in initialize before any data is available, and filled in by render with the
	 * merchant's user detail.
	 */
	private UserHeadView mUserHeadView;
	/**
	 * Assigned either from the intent or from the response. render dereferences it along with its
	 * getMerchant and getUserDetail results.
	 */
	private MerchantInfoVO mMerchant;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init(true);
		title("商家信息");
		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();

		initialize();
	}

	private void initialize()
	{		
		// 整个页面是ScrollView，里面是一个Linear
		ScrollView scrollView = new ScrollView(context);
		layout.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		mUserHeadView = new UserHeadView(context, mContentView);
		mUserHeadView.setMerchant(true);
		
		Intent intent = getIntent();
		final String uid = intent.getStringExtra("uid");
		// When the serialized merchant is present, no request is made and uid goes unused.
		if (intent.getSerializableExtra("merchant") != null)
		{
			mMerchant = (MerchantInfoVO)intent.getSerializableExtra("merchant");
			render();
		}
		else
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			// render runs only from success, so until the response arrives the page holds only the
			// views that initialize added.
			RequestClient<MerchantInfoVO> client = new RequestClient<MerchantInfoVO>("/merchant/getByUid", "POST", MerchantInfoVO.class, context);
			client.request(params, new RequestClient.ResponseCallback<MerchantInfoVO>()
			{
				public void success(MerchantInfoVO merchant)
				{
					mMerchant = merchant;
					render();
				}
				public void failure(JsonResultModel<Object> result)
				{
				}
			});
		}		
	}
	
	private void render() {
		// The header shows the user detail; the merchant fields feed the description and rows
		// below.
		mUserHeadView.render(mMerchant.getUserDetail());
		
		final MerchantDTO merchant = mMerchant.getMerchant();
		final UserDetailDTO userDetail = mMerchant.getUserDetail();
		
		initDescView();
		
		// No listener is passed, so the contact row never reacts to taps.
		createInfoRow("assets://img/icon_mer_contact.png", merchant.getContact(), "联系商家时请说是在微库App看到的", null);
		createInfoRow("assets://img/icon_mer_mobile.png", merchant.getMobile(), "点击可以呼叫", new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The call is confirmed first, because ACTION_CALL places the call directly
				// instead of opening the dialer.
				UIUtil.confirm(context, "确认呼叫", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The number is prefixed to form a tel URI, for example 12345 becomes
						// tel:12345.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + merchant.getMobile()));
						startActivity(intent);
					}
				});
			}
		});
		createInfoRow("assets://img/icon_mer_weixin.png", merchant.getWeixin(), "点击可复制商家微信", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies the weixin value as plain text with a null label.
				clip.setPrimaryClip(ClipData.newPlainText(null, merchant.getWeixin()));
			}
		});
		
		// 加为货源
		if (userDetail.getRelative() != Constant.USER_RELATIVE_UPLINE) {
			// Offered only when the relation is not USER_RELATIVE_UPLINE. It copies five fields of
			// the user detail into a SimpleUserDTO sent as "SimpleUser", with isAddUpLine set to
			// true.
			createOptButton("加为货源", new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(MerchantInfoActivity.this, AddFriendActivity.class);
					intent.putExtra("isAddUpLine", true);
					SimpleUserDTO simpleUser = new SimpleUserDTO();
					simpleUser.setUid(userDetail.getUid());
					simpleUser.setUserName(userDetail.getUserName());
					simpleUser.setIconUri(userDetail.getIconUri());
					simpleUser.setNickName(userDetail.getNickName());
					simpleUser.setDescription(userDetail.getDescription());
					intent.putExtra("SimpleUser", simpleUser);
					startActivity(intent);
				}
			});
		}

		Button btnSendMsg = createOptButton("发送消息", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The chat starts only when a RongIM instance exists, using
				// UserRealmModel.displayName as the conversation title.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(context, userDetail.getUid(), UserRealmModel.displayName(userDetail));	
				}
			}
		});
		// Only this button is restyled, replacing the gray border that createOptButton applied
		// with a green background and white text.
		btnSendMsg.setBackgroundResource(R.drawable.bg_green_corners);
		btnSendMsg.setTextColor(Color.WHITE);

		createOptButton("商家店铺", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(MerchantInfoActivity.this, PubStoreActivity.class);
				intent.putExtra("uid", userDetail.getUid());
				// The store title appends 的店铺 to the merchant name, for example A becomes A的店铺.
				intent.putExtra("storeName", merchant.getName() + "的店铺");			
				startActivity(intent);
			}
		});
		createOptButton("用户资料", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(MerchantInfoActivity.this, UserDetailActivity.class);
				intent.putExtra("uid", userDetail.getUid());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Adds a gray description block 20sp below the header, reserving 4 lines and ellipsizing at
	 * the end past 6. An empty description shows a fixed placeholder instead.
	 */
	private void initDescView() {
		TextView lblDesc = new TextView(context);
		lblDesc.setTextSize(14);
		lblDesc.setBackgroundColor(Color.WHITE);
		lblDesc.setTextColor(Color.GRAY);
		lblDesc.setMaxLines(6);
		lblDesc.setMinLines(4);
		lblDesc.setPadding(UIUtil.sp2px(context, 8), 0, 0, 0);
		lblDesc.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = UIUtil.sp2px(context, 20);
		mContentView.addView(lblDesc, params);

		if (!StringUtils.isEmpty(mMerchant.getMerchant().getDescription()))
		{
			lblDesc.setText(mMerchant.getMerchant().getDescription());
		}
		else
		{
			lblDesc.setText("这个商家很懒，没有填写描述信息");
		}
	}

	/**
	 * Appends a row with a 2-pixel top gap, so rows appear in the order of the calls.
	 */
	private InfoItemView createInfoRow(String iconUri, String text, String detail,
			OnClickListener onClickListener)
	{
		InfoItemView item = new InfoItemView(context, iconUri, text, detail, onClickListener);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 2;
		mContentView.addView(item, params);
		return item;
	}

	/**
	 * A white horizontal row: a 50sp rounded icon loaded through mImageLoader, then a weighted
	 * 50sp-high column holding the value and an optional gray hint.
	 */
	private class InfoItemView extends LinearLayout
	{
		public InfoItemView(Context context, String iconUri, String text, String detail,
				OnClickListener onClickListener)
		{
			super(context);
			setBackgroundColor(Color.WHITE);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			int padding = UIUtil.sp2px(context, 4);
			setPadding(padding, padding, padding, padding);
			// The listener is attached only when there is a value, so tapping an empty phone or
			// weixin row does nothing.
			if (onClickListener != null && !StringUtils.isEmpty(text))
			{
				setOnClickListener(onClickListener);
			}

			CornersImageView imageView = new CornersImageView(context);
			imageView.setCornerRadius(8);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			LayoutParams params = new LayoutParams(UIUtil.sp2px(context, 50), UIUtil.sp2px(context, 50));
			addView(imageView, params);
			mImageLoader.displayImage(iconUri, imageView, mDisplayImageOptions);

			LinearLayout rightView = new LinearLayout(context);
			rightView.setOrientation(LinearLayout.VERTICAL);
			LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 50));
			rightParams.weight = 1;
			addView(rightView, rightParams);

			TextView lblTitle = new TextView(context);
			lblTitle.setTextSize(16);
			lblTitle.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleParams.weight = 1;
			rightView.addView(lblTitle, titleParams);
			
			// The hint appears only when both text and detail are non-empty. An empty value shows
			// 未设置 alone, which fills the column through its weight.
			if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(detail)) {
				TextView lblDetail = new TextView(context);
				lblDetail.setTextSize(14);
				lblDetail.setGravity(Gravity.CENTER_VERTICAL);
				lblDetail.setTextColor(Color.GRAY);
				lblDetail.setText(detail);			
				LayoutParams detailParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rightView.addView(lblDetail, detailParams);
			}
			lblTitle.setText(StringUtils.isEmpty(text) ? "未设置" : text);
		}
	}

	/**
	 * Wraps each button in a panel that gives 13sp side insets, a 36sp height and a 10sp gap
	 * above. It returns the button so callers can restyle it.
	 */
	private Button createOptButton(String title, View.OnClickListener onClickListener)
	{
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
		params.topMargin = UIUtil.sp2px(context, 10);
		panel.setPadding(UIUtil.sp2px(context, 13), 0, UIUtil.sp2px(context, 13), 0);
		mContentView.addView(panel, params);
		
		Button button = new Button(context);
		button.setTextSize(15);
		button.setText(title);
		button.setBackgroundResource(R.drawable.border_gray);
		button.setOnClickListener(onClickListener);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panel.addView(button, buttonParams);
		return button;
	}
}

/*
 * Builds a user profile screen in code: a scroll view holding a head view, caption/value rows and
 * action buttons. The user comes either as a serialized "user" extra or is fetched by "uid" from
 * /user/userDetail, and both paths end in render(). render chooses rows and buttons from the
 * user's relative value, whether the user is the logged-in one, and two intent flags. For related
 * users a popup menu on the navigation bar can change the remark through /contact/updateRemark or
 * delete the friend through /contact/breakup. A delete hands "op" and "fid" back to the caller as
 * the activity result. mUser must be set before render or any menu action runs.
 */
package wang.vs88.ws.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.PromptInput;
import wang.vs88.ws.view.UserHeadView;

public class UserDetailActivity extends AbstractActivity {
	/**
	 * Set either from the intent or in the request callback; render and every later action
	 * dereference it.
	 */
	private UserDetailDTO mUser;
	/**
	 * When true, render leaves out the send-message button even if mHasChatButton is true.
	 */
	private boolean mFromMerchant;
	private LinearLayout mContentView;
	private UserHeadView mUserHeadView;
	/**
	 * Created only in initNavigateBar, which render calls only for users whose relative is not
	 * USER_RELATIVE_NO.
	 */
	private PopupMenu mRightMenu;
	/**
	 * Created on the first showRemarkDialog call and reused afterwards, so its listener is
	 * attached only once.
	 */
	private PromptInput mRemarkInput;
	/**
	 * Assigned only for related users; updateRemark can be reached only through the menu, which
	 * also exists only for them, so it is set whenever that method writes to it.
	 */
	private TextView mRemarkText;
	private boolean mHasChatButton = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(true);
		title("用户资料");

		ScrollView scrollView = new ScrollView(context);
		layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mUserHeadView = new UserHeadView(context, mContentView);

		Intent intent = getIntent();
		// If the extras are missing, the chat button is shown and the user is treated as not
		// coming from a merchant.
		mHasChatButton = intent.getBooleanExtra("hasChatButton", true);
		mFromMerchant = intent.getBooleanExtra("fromMerchant", false);

		// A serialized user takes priority and needs no network call; the uid extra is read only
		// when it is absent.
		if (intent.getSerializableExtra("user") != null) {
			mUser = (UserDetailDTO) intent.getSerializableExtra("user");
			render();
		} else {
			String uid = intent.getStringExtra("uid");
			requestUserDetail(uid);
		}
	}

	private void requestUserDetail(String uid) {
		// The uid goes in the query string, and an empty string is passed as the request body.
		RequestClient<UserDetailDTO> client = new RequestClient<>("/user/userDetail?uid=" + uid, "GET", UserDetailDTO.class, context);
		client.request("", new RequestClient.ResponseCallback<UserDetailDTO>() {
			@Override
			public void success(UserDetailDTO data) {
				mUser = data;
				render();
			}

			@Override
			public void failure(JsonResultModel<Object> result) {
			}
		});
	}

	private void render() {
		if (mUser.getRelative() != Constant.USER_RELATIVE_NO) {
			initNavigateBar();
		}
		mUserHeadView.render(mUser);

		LinearLayout infoView = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(infoView, params);

		// The first row gets a 20sp gap and each row after it a 2px gap. For a related user, the
		// remark row takes the 20sp and the signature row gets 2; otherwise the signature row
		// takes the 20sp.
		int marginTop = UIUtil.sp2px(context, 20);
		if (mUser.getRelative() != Constant.USER_RELATIVE_NO) {
			LineItem remarkLineView = createLineItem("备注", StringUtils.isEmpty(mUser.getRemark()) ? "未设置" : mUser.getRemark(), marginTop);
			mRemarkText = remarkLineView.lblText;
			marginTop = 2;
		}

		createLineItem("个性签名", !StringUtils.isEmpty(mUser.getDescription()) ? mUser.getDescription() : "未设置", marginTop);
		// true is shown as 男 (male) and false as 女 (female).
		createLineItem("性别", mUser.getGender() ? "男" : "女", 2);
		createLineItem("生日", mUser.getBirthdayStr(), 2);

		if (mHasChatButton && !mFromMerchant) {
			Button btnSendMsg = createOptButton("发送消息", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The chat is opened only if the RongIM instance exists; otherwise the click
					// does nothing.
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(context, mUser.getUid(), UserRealmModel.displayName(mUser));
					}
				}
			});
			btnSendMsg.setBackgroundResource(R.drawable.bg_green_corners);
			btnSendMsg.setTextColor(Color.WHITE);
		}

		// Shown only when viewing someone other than the logged-in user who has no relation yet.
		if (!mUser.getUid().equals(UserModel.getLoginUserId()) && mUser.getRelative() == Constant.USER_RELATIVE_NO) {
			createOptButton("加为好友", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(context)
							.setTitle("请点击选择好友类型")
							.setSingleChoiceItems(new String[]{"加为客户", "加为货源"}, -1, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
									goApplyFriend(which == 1);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
		}

		if (mUser.getRelative() == Constant.USER_RELATIVE_UPLINE) {  //处于上线关系中时显示
			createOptButton("私人店铺", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(UserDetailActivity.this, UserStoreActivity.class);
					intent.putExtra("uid", mUser.getUid());
					intent.putExtra("storeName", UserRealmModel.displayName(mUser) + "的店铺");
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Wraps the button in a vertical panel that is 36sp high, with a 10sp top margin and 13sp side
	 * padding, and appends it to mContentView. Buttons therefore appear in the order render calls
	 * this method. The button is returned so the caller can restyle it.
	 */
	private Button createOptButton(String title, View.OnClickListener onClickListener) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
		params.topMargin = UIUtil.sp2px(context, 10);
		panel.setPadding(UIUtil.sp2px(context, 13), 0, UIUtil.sp2px(context, 13), 0);
		mContentView.addView(panel, params);

		Button button = new Button(context);
		button.setTextSize(15);
		button.setText(title);
		button.setBackgroundResource(R.drawable.border_gray);
		button.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		panel.addView(button, params1);
		return button;
	}

	/**
	 * Appends a caption/value row to mContentView with the given top margin and returns it, so the
	 * caller can keep its value TextView.
	 */
	private LineItem createLineItem(String caption, String text, int marginTop) {
		LineItem item = new LineItem(caption, text, context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = marginTop;
		mContentView.addView(item, params);
		return item;
	}

	private void initNavigateBar() {
		// The click listener uses mRightMenu, which is assigned only a few lines below; this works
		// because a click can only come after the method has returned.
		Button btnMenu = mNavBar.setRightButton("菜单", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mRightMenu.show();
			}
		});
		mRightMenu = new PopupMenu(context, btnMenu);
		mRightMenu.getMenu().add(Menu.NONE, R.id.user_detail_menu_remark, 1, "修改备注");
		mRightMenu.getMenu().add(Menu.NONE, R.id.user_detail_menu_remove, 2, "删除好友");
		mRightMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.user_detail_menu_remark:
						showRemarkDialog();
						break;
					case R.id.user_detail_menu_remove:
						confirmRemoveFriend();
						break;
				}
				// Returning false reports the item as not consumed; the action has already been
				// started in the switch.
				return false;
			}
		});
	}

	private void showRemarkDialog() {
		if (mRemarkInput == null) {
			mRemarkInput = new PromptInput(context);
			mRemarkInput.setTitle("修改备注");
			mRemarkInput.setHint("建议2-6个中文字符");
			mRemarkInput.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String newValue = mRemarkInput.getInputText();
					// An empty entry is rejected with a toast and the dialog stays open.
					if (StringUtils.isEmpty(newValue)) {
						UIUtil.toast(context, "备注不能为空");
					} else {
						mRemarkInput.dismiss();
						// A request is sent only when the remark differs or no remark existed. For
						// example, an old "A" with a new "A" just closes the dialog.
						if (StringUtils.isEmpty(mUser.getRemark()) || !newValue.equals(mUser.getRemark())) {
							updateRemark(newValue);
						}
					}
				}
			});
		}
		// The input is prefilled with the current remark or cleared, so text typed before a cancel
		// does not carry over.
		if (!StringUtils.isEmpty(mUser.getRemark())) {
			mRemarkInput.setInputText(mUser.getRemark());
		} else {
			mRemarkInput.setInputText("");
		}
		mRemarkInput.show();
	}

	private void confirmRemoveFriend() {
		UIUtil.confirm(context, "确定删除该好友？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				removeFriend();
			}
		});
	}

	private void updateRemark(final String remark) {
		RequestClient<Object> client = new RequestClient<Object>("/contact/updateRemark", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<>();
		params.put("remark", remark);
		params.put("fid", mUser.getUid());
		// Both remark and delete requests send this flag, derived from whether the relative is
		// USER_RELATIVE_UPLINE.
		params.put("isUpline", isUpLine());
		client.request(params, new RequestClient.ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				// The local copy and the visible row change only after the server accepts the
				// update.
				mUser.setRemark(remark);
				mRemarkText.setText(remark);
				UIUtil.toast(context, "备注修改成功");
			}

			@Override
			public void failure(JsonResultModel<Object> result) {
			}
		});
	}

	private void removeFriend() {
		RequestClient<Object> client = new RequestClient<Object>("/contact/breakup", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<>();
		params.put("fid", mUser.getUid());
		params.put("isUpline", isUpLine());
		client.request(params, new RequestClient.ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				UIUtil.toast(context, "删除成功！");
				Intent intent = new Intent();
				intent.putExtra("op", "remove");
				intent.putExtra("fid", mUser.getUid());
				// The caller receives op="remove" and the friend's uid as fid, letting it drop the
				// contact before this screen closes.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void failure(JsonResultModel<Object> result) {
			}
		});
	}

	/**
	 * Copies only uid, user name, icon, nick name and description into a SimpleUserDTO for
	 * AddFriendActivity. isAddUpLine records which friend type was chosen.
	 */
	private void goApplyFriend(boolean isAddUpLine) {
		Intent intent = new Intent(this, AddFriendActivity.class);
		intent.putExtra("isAddUpLine", isAddUpLine);
		SimpleUserDTO simpleUser = new SimpleUserDTO();
		simpleUser.setUid(mUser.getUid());
		simpleUser.setUserName(mUser.getUserName());
		simpleUser.setIconUri(mUser.getIconUri());
		simpleUser.setNickName(mUser.getNickName());
		simpleUser.setDescription(mUser.getDescription());
		intent.putExtra("SimpleUser", simpleUser);
		startActivity(intent);
	}

	private boolean isUpLine() {
		return mUser.getRelative() == Constant.USER_RELATIVE_UPLINE;
	}


	/**
	 * The caption takes a fixed 75sp width and the value fills the rest through weight 1. lblText
	 * is public so render can keep the remark row and update it later.
	 */
	private class LineItem extends LinearLayout {
		public TextView lblText;

		public LineItem(String caption, String text, Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setBackgroundColor(Color.WHITE);
			setPadding(UIUtil.sp2px(context, 13), UIUtil.sp2px(context, 10), 0, UIUtil.sp2px(context, 10));

			TextView lblCaption = new TextView(context);
			lblCaption.setText(caption);
			lblCaption.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 75), LinearLayout.LayoutParams.MATCH_PARENT);
			addView(lblCaption, params);

			lblText = new TextView(context);
			lblText.setText(text);
			lblText.setTextColor(Color.GRAY);
			lblText.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params1.weight = 1;
			addView(lblText, params1);
		}
	}
}

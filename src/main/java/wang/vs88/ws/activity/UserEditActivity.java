/*
 * Builds a scrollable profile screen of tappable rows (avatar, user name, mobile, nickname,
 * gender, birthday, signature) and sends each edit to the server. A row's label changes only after
 * its request succeeds. onCreate runs initView before initData because the handler and the
 * /user/userInfo callback set up in initData write into the labels and image view that initView
 * creates. Name, nickname and icon come from the session object, which is saved back after name
 * and nickname changes; gender, birthday and signature live in mUserInfo, which stays null until
 * the info request succeeds. An avatar change goes from the gallery pick to onActivityResult, then
 * background compression, then mHandler message 1, which shows a local preview and uploads the
 * file.
 */
package wang.vs88.ws.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserInfoDTO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.RequestClient.ResponseCallback;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CornersImageView;
import wang.vs88.ws.view.FullScreenImageView;
import wang.vs88.ws.view.PromptInput;

public class UserEditActivity extends AbstractActivity {
	/**
	 * Read once in onCreate; supplies user name, mobile, nickname and icon URI, and is persisted
	 * through UserModel.saveUserSessionVO after name or nickname changes.
	 */
	private UserSessionVO mSessionVO;
	/**
	 * Vertical container inside the ScrollView; createRowView appends to it, so rows appear in the
	 * order initView creates them.
	 */
	private LinearLayout mContentView;
	/** 用户头像ImageView */
	private CornersImageView mIvIcon;
	/**
	 * Avatar bitmap currently held, either delivered by the image loader or decoded locally by
	 * displayImage; it is passed to the full-screen viewer and recycled in onDestroy.
	 */
	private Bitmap mIvIconBitmap;

	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	/**
	 * Written by the compression thread in onActivityResult and read by the handler only after
	 * message 1 arrives, so the path is set before it is used.
	 */
	private String mUserHeadPath;
	/**
	 * Null until /user/userInfo succeeds; the gender, birthday and signature rows return early
	 * while it is null.
	 */
	private UserInfoDTO mUserInfo;
	/**
	 * Shared by the name, nickname and signature rows; each tap replaces it with a new prompt, and
	 * the listeners read this field at click time.
	 */
	private PromptInput mPromptInput;

	private TextView mLblGender;// 性别
	private TextView mLblBirthday;// 生日
	private TextView mLblDesc;// 个人签名
	private TextView mLblUserName;
	private TextView mLblNickName;// 昵称

	/**
	 * One dialog reused for both stages of an avatar change: its title switches from processing to
	 * uploading, and either upload callback dismisses it.
	 */
	private AlertDialog mDialog;
	/**
	 * Created in initData on the main thread, so handleMessage runs there and may touch views; the
	 * worker thread only posts what=1 to it.
	 */
	private Handler mHandler;// 异步上传图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView adds its ScrollView to the inherited layout and uses the inherited context, so
		// it runs after init; initData runs last because its callbacks write into views initView
		// made.
		init(true);
		title("个人资料");
		mSessionVO = UserModel.getUserSessionVO();
		this.mImageLoader = UIUtil.getImageLoader(context);
		this.mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();
		initView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one initHeadView passes to startActivityForResult for the gallery
		// pick; other codes fall through with no effect.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				// The MediaStore DATA column turns the returned content URI into a file path that
				// compressImage can read.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor == null) {
					break;
				}
				boolean found = cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// If the cursor has no row or lacks the DATA column, picturePath is null and the
				// method stops before the dialog is shown.
				final String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				
				cursor.close();
				if (picturePath == null) {
					break;
				}
				// The dialog is shown before the thread starts and stays up until the upload
				// callback dismisses it.
				mDialog.setTitle("正在处理图片");
				mDialog.show();
				// Compression runs off the main thread with "head" and 1024 by 1024 passed to
				// UIUtil.compressImage; the result goes into mUserHeadPath and the handler is
				// signalled, since views may only be changed on the main thread.
				new Thread() {
					@Override
					public void run() {
						mUserHeadPath = UIUtil.compressImage(picturePath, "head", 1024, 1024);
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);// 将Message对象发送出去
					}
				}.start();					
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mIvIconBitmap != null) {
			// Recycling frees the pixel memory of whichever bitmap was last stored, from the
			// loader or from displayImage.
			mIvIconBitmap.recycle();
			mIvIconBitmap = null;	
		}
	}

	private void initView() {
		// A ScrollView holds one child, so every row goes into mContentView instead.
		ScrollView scrollView = new ScrollView(context);
		layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		this.mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		mDialog = builder.create();

		// Rows are separated by 2 px; the gender row instead uses sp2px(20), leaving a larger gap
		// that starts a second group.
		int topMargin = 2;

		// 头像
		initHeadView();

		// The row only opens the prompt while the user name equals the mobile number; after a
		// successful change they differ, so the prompt no longer appears, matching the one-change
		// message.
		EditRowView rowUserName = createRowView(topMargin, "微库号", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSessionVO.getUserName().equals(mSessionVO.getMobile())) {
					mPromptInput = new PromptInput(context);
					mPromptInput.setTitle("修改用户名");
					mPromptInput.setMessage("字母开头，4到16个字母数字下划线组合");
					mPromptInput.show();
					mPromptInput.setListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mPromptInput.dismiss();
							// Empty input is dropped silently; confirming the dialog sends the
							// prompt's current text to updateUserName.
							if (!StringUtils.isEmpty(mPromptInput.getInputText())) {
								UIUtil.confirm(context, "确定改为" + mPromptInput.getInputText() + "？您只能修改一次！", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										updateUserName(mPromptInput.getInputText());
									}
								});
							}
						}
					});
				}
			}
		});
		// The returned label is kept so updateUserName can change it later.
		mLblUserName = rowUserName.setRightText(mSessionVO.getUserName());

		// 手机号码
		EditRowView rowMobile = createRowView(topMargin, "手机号码", null);
		// This row was created with a null listener, so EditRowView leaves it unclickable.
		rowMobile.setRightText(mSessionVO.getMobile());

		// 昵称
		EditRowView rowNickName = createRowView(topMargin, "昵称", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateNickName reads mUserInfo, which is null until /user/userInfo succeeds.
				if (mUserInfo == null) {
					return;
				}
				mPromptInput = new PromptInput(context);
				if (!StringUtils.isEmpty(mSessionVO.getNickName())) {
					// Prefills with the current nickname only when one exists; otherwise the
					// prompt starts empty.
					mPromptInput.setInputText(mSessionVO.getNickName());
				}
				mPromptInput.setListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mPromptInput.dismiss();
						// Compared with the session's name, which the row shows and each change updates.
						if (StringUtils.isEmpty(mSessionVO.getNickName()) || !mPromptInput.getInputText().equals(mSessionVO.getNickName())) {
							// The trimmed text is what is sent and later shown.
							updateNickName(mPromptInput.getInputText().trim());
						}
					}
				});
				mPromptInput.setTitle("修改昵称");
				mPromptInput.setMessage("建议2到6个中文字符");
				mPromptInput.show();
			}
		});
		// An empty session nickname shows the "未设置" placeholder.
		mLblNickName = rowNickName.setRightText(!StringUtils.isEmpty(mSessionVO.getNickName()) ? mSessionVO.getNickName() : "未设置");

		// 性别
		EditRowView rowGender = createRowView(UIUtil.sp2px(context, 20), "性别", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfo == null) {
					return;
				}
				// Choice index 0 is female and 1 is male, mirroring the boolean: true checks item
				// 1. Picking item 0 then gives false, which differs, so updateGender(false) is
				// called; picking the already-checked item sends nothing.
				int checkedItem = mUserInfo.getGender() ? 1 : 0;
				new AlertDialog.Builder(context).setTitle("请选择您的性别").setSingleChoiceItems(new String[] { "女", "男" }, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						boolean gender = which == 1;
						if (!mUserInfo.getGender().equals(gender)) {
							updateGender(gender);
						}
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		// "加载中..." stays until renderUserInfo runs after the info request succeeds.
		mLblGender = rowGender.setRightText("加载中...");

		// 生日
		EditRowView rowBirthday = createRowView(topMargin, "生日", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfo == null) {
					return;
				}
				// The dialog is built once and reused; its button listener reads mUserInfo and the
				// picker at click time rather than at creation.
				if(mBirthdayDialog == null)  {
					mBirthdayDialog = new MyDatePicketDialog(context, new OnClickListener() {
						@Override
						public void onClick(View v) {
							mBirthdayDialog.dismiss();
							
							DatePicker dp = mBirthdayDialog.datePicker;
							Calendar calendar = Calendar.getInstance();
							// Calendar.getInstance starts at the current moment and set only
							// replaces year, month and day, so newValue also carries the current
							// time of day.
							calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
							long newValue = calendar.getTimeInMillis();
							// A null stored birthday always triggers an update.
							if (mUserInfo.getBirthday() == null || mUserInfo.getBirthday() != newValue) {
								updateBirthday(newValue);
							}
						}
					});
				}

				// The picker is moved to the stored birthday only when it is non-null and
				// non-zero; Calendar and DatePicker both use zero-based months, so MONTH passes
				// through unchanged.
				if (mUserInfo.getBirthday() != null && 0 != mUserInfo.getBirthday()) {
					Calendar birthday = Calendar.getInstance();
					birthday.setTime(new Date(mUserInfo.getBirthday()));
					mBirthdayDialog.datePicker.init(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH), null);
				}

				mBirthdayDialog.show();
			}
		});
		mLblBirthday = rowBirthday.setRightText("加载中...");

		// 个人签名
		EditRowView rowDesc = createRowView(topMargin, "个性签名", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfo == null) {
					return;
				}
				mPromptInput = new PromptInput(context);
				mPromptInput.setTitle("修改个性签名");
				mPromptInput.setMessage("50个字以内");
				if (!StringUtils.isEmpty(mUserInfo.getDescription())) {
					mPromptInput.setInputText(mUserInfo.getDescription());
				}
				mPromptInput.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String description = mPromptInput.getInputText();
						// Unchanged text just closes the prompt. Otherwise the untrimmed length is
						// checked: 51 characters toasts "...已输入51" and keeps the prompt open,
						// while 50 or fewer closes it and sends the trimmed text.
						if (mUserInfo.getDescription() == null || !mUserInfo.getDescription().equals(description)) {
							int len = description.length();
							if (len > 50) {
								UIUtil.toast(context, "个性签名不能超过50个字，已输入" + len);
							} else {
								mPromptInput.dismiss();
								updateDescription(description.trim());
							}
						} else {
							mPromptInput.dismiss();
						}
					}
				});
				mPromptInput.show();
			}
		});
		mLblDesc = rowDesc.setRightText("加载中...");
		// Long signatures are cut to six lines with a trailing ellipsis.
		mLblDesc.setMaxLines(6);
		mLblDesc.setEllipsize(TextUtils.TruncateAt.END);
	}

	/** 用户头像 */
	private void initHeadView() {
		// 清除头像缓存
		this.clearIconCache();

		EditRowView rowHead = createRowView(0, "头像", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(i, 1);
			}
		});

		mIvIcon = new CornersImageView(context);
		mIvIcon.setCornerRadius(8);
		mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams iconLlp = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 55), UIUtil.sp2px(context, 55));
		// The 55 sp square icon goes into the row's right column in place of a text label.
		rowHead.rightView.addView(mIvIcon, iconLlp);

		this.displayIcon();
		mIvIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer gets the current bitmap and the large-image URL; when the large image
				// finishes loading, displayIcon reloads the small icon, which replaces
				// mIvIconBitmap.
				FullScreenImageView fsImageView = new FullScreenImageView(context, mIvIconBitmap);
				fsImageView.load(UserModel.getLargeImageUrl(mSessionVO.getIconUri()), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						displayIcon();
					}
				});
			}
		});
	}

	private void displayIcon() {
		// On each completed load the previously held bitmap is recycled and the new one is stored
		// for the viewer and onDestroy.
		this.mImageLoader.displayImage(this.mSessionVO.getIconUri(), mIvIcon, this.mDisplayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (mIvIconBitmap != null) {
					mIvIconBitmap.recycle();
				}
				mIvIconBitmap = loadedImage;
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		// 异步上传图片
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Shows the local compressed file at once, before the upload finishes.
					displayImage(mUserHeadPath, mIvIcon);
					// The dialog is still showing from onActivityResult; only its title changes
					// for the upload stage.
					mDialog.setTitle("正在上传头像");
					File file = new File(mUserHeadPath);
					RequestClient<String[]> client = new RequestClient<String[]>("/user/upload", "POST", String[].class, context);
					client.setQuite(true);
					// The file is posted under the field name "head". Success clears the cached
					// icon entries so a later displayIcon fetches the new avatar; failure only
					// closes the dialog and leaves the local preview in place.
					client.upload(null, "head", file, new ResponseCallback<String[]>() {
						@Override
						public void success(String[] data) {
							mDialog.dismiss();
							UIUtil.toast(context, "头像上传完成");
							clearIconCache();
						}

						@Override
						public void failure(JsonResultModel<Object> result) {
							mDialog.dismiss();
						}
					});
					break;
				}
			}
		};

		// 初始化数据
		RequestClient<UserInfoDTO> client = new RequestClient<UserInfoDTO>("/user/userInfo", "GET", UserInfoDTO.class, context);
		client.request("", new ResponseCallback<UserInfoDTO>() {
			@Override
			public void success(UserInfoDTO data) {
				mUserInfo = data;
				renderUserInfo();
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}

	/**
	 * topMargin is in pixels; callers convert with sp2px where they want a scaled gap.
	 */
	private EditRowView createRowView(int topMargin, String title, OnClickListener onClickListener) {
		EditRowView rowView = new EditRowView(context, title, onClickListener);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = topMargin;
		mContentView.addView(rowView, llp);
		return rowView;
	}

	/**
	 * A horizontal row with a fixed-width title on the left and a weighted right column that takes
	 * the remaining width and holds either a text label or the avatar.
	 */
	private class EditRowView extends LinearLayout {
		public TextView lblText;
		public LinearLayout rightView;

		/**
		 * The gray label is created on the first call and reused afterwards, so each row has at
		 * most one; returning it lets callers keep it for later updates.
		 */
		public TextView setRightText(String text) {
			if (lblText == null) {
				lblText = new TextView(context);
				lblText.setTextSize(15);
				lblText.setTextColor(Color.GRAY);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				rightView.addView(lblText, llp);
			}

			lblText.setText(text);
			return lblText;
		}

		public EditRowView(Context context, String title, OnClickListener onClickListener) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setBackgroundColor(Color.WHITE);
			int gap = UIUtil.sp2px(context, 10);
			this.setPadding(gap, gap, gap, gap);
			// With a null listener the row stays unclickable, which is how the mobile row is made
			// read-only.
			if (onClickListener != null) {
				this.setClickable(true);
				setOnClickListener(onClickListener);
			}
			// 标题
			TextView lblTitle = new TextView(context);
			lblTitle.setText(title);
			lblTitle.setTextSize(16);
			lblTitle.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams llp = new LayoutParams(UIUtil.sp2px(context, 75), LayoutParams.MATCH_PARENT);
			this.addView(lblTitle, llp);

			rightView = new LinearLayout(context);
			rightView.setOrientation(LinearLayout.VERTICAL);
			rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			rightView.setPadding(0, 0, UIUtil.sp2px(context, 8), 0);
			LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the right column fill whatever the 75 sp title leaves.
			rlp.weight = 1;
			this.addView(rightView, rlp);
		}
	}

	private MyDatePicketDialog mBirthdayDialog;
	/**
	 * Dialog holding a DatePicker and a single confirm button; the caller's listener is attached
	 * to that button and reads datePicker directly.
	 */
	private class MyDatePicketDialog extends Dialog {
		public DatePicker datePicker;

		public MyDatePicketDialog(Context context, View.OnClickListener onClickListener) {
			super(context);

			setTitle("请选择您的生日");
			LinearLayout dialogCView = new LinearLayout(context);
			dialogCView.setOrientation(LinearLayout.VERTICAL);
			setContentView(dialogCView);

			datePicker = new DatePicker(context);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialogCView.addView(datePicker, llp);

			LinearLayout opsView = new LinearLayout(context);
			int gap = UIUtil.sp2px(context, 10);
			opsView.setPadding(gap, gap, gap, gap);
			opsView.setGravity(Gravity.CENTER);
			opsView.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams opsLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialogCView.addView(opsView, opsLlp);

			Button btnSave = new Button(context);
			btnSave.setBackgroundResource(R.drawable.border_gray);
			btnSave.setText("确定");
			btnSave.setTextSize(15);
			btnSave.setOnClickListener(onClickListener);
			LinearLayout.LayoutParams bLlp = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 100), UIUtil.sp2px(context, 36));
			opsView.addView(btnSave,  bLlp);
		}
	}


	/**
	 * Two-pass decode: the first pass reads only the dimensions, then the sample size doubles
	 * until both sides fit in 200. For 1024x768: scale 1 gives 1024, 2 gives 512, 4 gives 256, 8
	 * gives 128 by 96, so inSampleSize is 8.
	 */
	private void displayImage(String pathName, ImageView imageView) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);

		int w = 200;
		int h = 200;

		int scale = 1;
		while (opts.outWidth / scale > w || opts.outHeight / scale > h) {
			scale *= 2;
		}

		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		// The preview becomes mIvIconBitmap, so the full-screen viewer and onDestroy use the
		// locally decoded bitmap.
		mIvIconBitmap = BitmapFactory.decodeFile(pathName, opts);
		imageView.setImageBitmap(mIvIconBitmap);
	}

	/**
	 * On success the label, session and stored session are updated together; the new name no
	 * longer equals the mobile number, so the row stops offering edits. The failure callback does
	 * nothing and the label keeps the old name.
	 */
	private void updateUserName(final String userName) {
		RequestClient<Object> client = new RequestClient<Object>("/user/updateUserName", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		client.request(params, new ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				mLblUserName.setText(userName);
				mSessionVO.setUserName(userName);
				UserModel.saveUserSessionVO(mSessionVO);
				UIUtil.toast(context, "用户名已更新");
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}

	/**
	 * Sent to /user/userInfo along with the uid from mUserInfo; on success the session nickname is
	 * updated and saved, so the nickname row compares later input with this value.
	 */
	private void updateNickName(final String nickName) {
		RequestClient<Object> client = new RequestClient<Object>("/user/userInfo", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", mUserInfo.getUid());
		params.put("nickName", nickName);
		client.request(params, new ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				mLblNickName.setText(nickName);
				mSessionVO.setNickName(nickName);
				UserModel.saveUserSessionVO(mSessionVO);
				UIUtil.toast(context, "昵称已更新");
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}
	
	/**
	 * The birthday is sent as epoch milliseconds, and the label is refreshed through
	 * getBirthdayStr after the stored value is updated.
	 */
	private void updateBirthday(final long birthday) {
		RequestClient<Object> client = new RequestClient<Object>("/user/userInfo", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", mUserInfo.getUid());
		params.put("birthday", birthday);
		client.request(params, new ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				mUserInfo.setBirthday(birthday);
				mLblBirthday.setText(mUserInfo.getBirthdayStr());
				UIUtil.toast(context, "生日已更新");
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}

	/**
	 * Gender uses its own endpoint and, unlike the userInfo updates, sends no uid.
	 */
	private void updateGender(final boolean gender) {
		RequestClient<Object> client = new RequestClient<Object>("/user/updateGender", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gender", gender);
		client.request(params, new ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				mLblGender.setText(gender ? "男" : "女");
				mUserInfo.setGender(gender);
				UIUtil.toast(context, "性别已更新");
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}

	/**
	 * On success the label and mUserInfo both take the trimmed text, so the next comparison in the
	 * signature prompt uses it.
	 */
	private void updateDescription(final String description) {
		RequestClient<Object> client = new RequestClient<Object>("/user/userInfo", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", mUserInfo.getUid());
		params.put("description", description);
		client.request(params, new ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				mLblDesc.setText(description);
				mUserInfo.setDescription(description);
				UIUtil.toast(context, "签名已更新");
			}
			
			@Override
			public void failure(JsonResultModel<Object> result) {
				 
			}
		});
	}

	/**
	 * Fills the three labels that showed "加载中..."; the nickname label is not touched here because
	 * it was set from the session in initView.
	 */
	private void renderUserInfo() {
		this.mLblGender.setText(mUserInfo.getGender() ? "男" : "女");
		this.mLblBirthday.setText(mUserInfo.getBirthdayStr());
		this.mLblDesc.setText(StringUtils.isEmpty(mUserInfo.getDescription()) ? "未设置" : mUserInfo.getDescription());
	}

	/**
	 * Both the normal and the large-image URL entries are removed from the loader's disk cache so
	 * the next load of either is fetched again.
	 */
	private void clearIconCache() {
		this.mImageLoader.getDiskCache().remove(this.mSessionVO.getIconUri());
		this.mImageLoader.getDiskCache().remove(UserModel.getLargeImageUrl(this.mSessionVO.getIconUri()));
	}
}

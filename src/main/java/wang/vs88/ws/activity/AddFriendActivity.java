/*
 * Screen that sends a contact request to the user passed in the launching intent, either as a
 * source or as a customer depending on a boolean extra. onCreate reads the extras and sets up the
 * base container and NavBar. initialize then stacks the user header, description, message field
 * and button into a scrolling area. The button opens a confirmation dialog whose listener calls
 * applyFriend, which posts to /contact/applyFriend and, on success, shows an alert whose button
 * closes the screen.
 */
package wang.vs88.ws.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.UserHeadView;

public class AddFriendActivity extends AbstractActivity
{
	private SimpleUserDTO mSimpleUser;
	private boolean mIsAddUpLine;
	private UserHeadView mUserHeadView;
	private LinearLayout mContentView;
	private EditText mTxtMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra means false, so the title, button text and request treat the target as a
		// customer.
		mIsAddUpLine = intent.getBooleanExtra("isAddUpLine", false);
		// Must be present: initialize, initDescView and applyFriend dereference mSimpleUser
		// without a null check.
		mSimpleUser = (SimpleUserDTO) intent.getSerializableExtra("SimpleUser");

		// Runs before title and initialize, because title uses the NavBar made here and
		// createScrollContentView needs context and layout.
		init(true);
		title("添加" + (mIsAddUpLine ? "货源" : "客户"));
		initialize();
	}
	
	private void initialize()
	{
		mContentView = createScrollContentView();
		mUserHeadView = new UserHeadView(context, mContentView);
		mUserHeadView.render(mSimpleUser);
		
		initDescView();
		
		EditText txtMsg = new EditText(context);
		// Kept in a field so applyFriend can read the typed message later.
		mTxtMsg = txtMsg;
		txtMsg.setTextSize(14);
		txtMsg.setSingleLine(true);
		txtMsg.setHint("捎上一句话");
		txtMsg.setBackgroundResource(R.drawable.border_green);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 40));
		params.setMargins(UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10), 0);
		mContentView.addView(txtMsg, params);
		
		initSearchButton();
	}
	
	private void initDescView()
	{
		TextView lblDesc = new TextView(context);
		lblDesc.setTextSize(14);
		lblDesc.setTextColor(Color.GRAY);
		lblDesc.setMaxLines(6);
		lblDesc.setMinLines(1);
		lblDesc.setPadding(UIUtil.sp2px(context, 8), 0, 0, 0);
		lblDesc.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIUtil.sp2px(context, 20);
		mContentView.addView(lblDesc, params);
		// When StringUtils.isEmpty reports the description empty, a fixed placeholder is shown
		// instead.
		if (!StringUtils.isEmpty(mSimpleUser.getDescription()))
		{
			lblDesc.setText(mSimpleUser.getDescription());
		} else
		{
			lblDesc.setText("这个家伙很懒，什么也留下");
		}
	}
	
	private void initSearchButton()
	{
		Button btnSearch = new Button(context);
		btnSearch.setTextColor(Color.WHITE);
		btnSearch.setText("加为" + (mIsAddUpLine ? "货源" : "客户"));
		btnSearch.setTextSize(14);
		btnSearch.setGravity(Gravity.CENTER);
		btnSearch.setBackgroundResource(R.drawable.bg_green_corners);
		btnSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UIUtil.confirm(context, "确定发送好友请求", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						applyFriend();
					}
				});
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 40));
		params.setMargins(UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10), UIUtil.sp2px(context, 10), 10);
		mContentView.addView(btnSearch, params);
	}
	
	private void applyFriend()
	{
		// The response body is unused, so it is typed as Object.
		RequestClient<Object> client = new RequestClient<Object>("/contact/applyFriend", "POST", Object.class, context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("target", mSimpleUser.getUid());
		// The server key is isAddUpline with a lowercase l, unlike the intent extra isAddUpLine.
		params.put("isAddUpline", mIsAddUpLine);
		// Sent as typed, possibly an empty string.
		params.put("msg", mTxtMsg.getText().toString());
		
		client.request(params, new RequestClient.ResponseCallback<Object>()
		{
			@Override
			public void success(Object data)
			{
				UIUtil.alert(context, "请求已发送", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// finish also pops this screen from the NavigateController via the base
						// class.
						finish();
					}
				});
			}

			// A failed request is ignored here and the screen stays open.
			@Override
			public void failure(JsonResultModel<Object> result)
			{
			}
		});
	}
}

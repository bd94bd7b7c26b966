/*
 * Navigation bar inflated from navbar_layout into this layout, with a return button, a title area
 * and a right-hand button whose text and click handlers callers set. When a container is given,
 * the constructor inserts the bar as that container's first child.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import wang.vs88.ws.R;

/**
 * 导航条
 */
public class NavBar extends LinearLayout {

	private Context mContext;
	private Button mBtnReturn;
	private LinearLayout mTitleView;
	private LinearLayout mLayout;
	private TextView mTitleLabel;
	private Button mRightButton;

	public NavBar(Context context, ViewGroup container) {
		super(context);
		mContext = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navbar_layout,
				this);
		mLayout = (LinearLayout) findViewById(R.id.navbar_layout);
		mBtnReturn = (Button) findViewById(R.id.navbar_btnReturn);
		mTitleView = (LinearLayout) findViewById(R.id.navbar_titleView);
		mRightButton = (Button) findViewById(R.id.navbar_btnRight);

		if (container != null) {
			container.addView(this, 0);
		}
	}

	/**
	 * 获得titleView
	 *
	 * @return
	 */
	public LinearLayout getTitleView() {
		return mTitleView;
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 *            标题
	 */
	public void setTitle(CharSequence title) {
		// The label is created on the first call only and added to the title area; later calls
		// just change its text.
		if (mTitleLabel == null) {
			mTitleLabel = new TextView(mContext);
			mTitleLabel.setGravity(Gravity.CENTER);
			mTitleLabel.setTextSize(14);
			mTitleLabel.setTextColor(Color.WHITE);
			mTitleLabel.setSingleLine(true);
			mTitleView.addView(mTitleLabel,
					new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		mTitleLabel.setText(title);
	}

	/**
	 * 右侧按钮
	 */
	public Button setRightButton(String title, View.OnClickListener onClickListener) {
		// Returns the button so callers can change it further.
		mRightButton.setText(title);
		mRightButton.setOnClickListener(onClickListener);
		return mRightButton;
	}

	/**
	 * 设置返回监听
	 *
	 * @param onClickListener
	 *            事件监听
	 */
	public void setOnReturn(OnClickListener onClickListener) {
		mBtnReturn.setOnClickListener(onClickListener);
	}

	/**
	 * 获得Bar高
	 *
	 * @return 返回高度
	 */
	public int height() {
		// Reads the height set in the layout's params rather than a measured one, so a
		// MATCH_PARENT or WRAP_CONTENT setting comes back as that negative constant.
		return mLayout.getLayoutParams().height;
	}
}

/*
 * An EditText inflated from a layout that keeps a clear icon in its right compound-drawable slot
 * while it holds text. A text watcher toggles the icon on every change, and a touch released over
 * the icon empties the field, which in turn hides the icon again.
 */
package wang.vs88.ws.view.slv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import wang.vs88.ws.R;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点击图标清空文字
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// setCompoundDrawables draws nothing without bounds, so they are set once to the
		// drawable's own size.
		mClearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Covers text already set from the layout before the watcher is attached.
		setClearIconVisible(getText().length() > 0);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch released on the icon, i.e. between the text area and the right padding, clears
		// the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// getTotalPaddingRight includes the icon and the padding, so with width 300, padding
			// 10 and a 40-wide icon, a release at 250 < x < 290 clears.
			if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event still reaches EditText, so focus and cursor handling work as usual.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}

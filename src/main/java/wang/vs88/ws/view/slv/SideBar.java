/*
 * A vertical index strip that splits its height into equal cells, one per letter, and draws each
 * letter centred in its cell. Touches map the finger's y to a cell; each change of cell highlights
 * it, reports the letter to the listener and shows it in the attached TextView. Releasing or
 * cancelling clears the highlight and hides that view. Both setTextView and
 * setOnTouchingLetterChangedListener must be called before the first touch.
 */
package wang.vs88.ws.view.slv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import wang.vs88.ws.R;
import wang.vs88.ws.util.UIUtil;

/**
 * 右侧的字母索引条：A-Z 和 #，触摸时报告所在字母并在 mTextView 中显示
 */
public class SideBar extends View {

	/**
	 * 27 entries; cell height and touch index both divide by this count.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
	private TextView mTextView;
	private Paint mPaint = new Paint();
	/**
	 * Index of the highlighted letter, -1 when none.
	 */
	private int mChoose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float cellHeight = (float) getHeight() / LETTERS.length;
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(UIUtil.sp2px(getContext(), 12));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
			mPaint.setTypeface(i == mChoose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = (width - mPaint.measureText(LETTERS[i])) / 2;
			// The baseline sits half a text size below the cell's centre, roughly centring the
			// glyph: a cell of 20 with size 24 puts "A" at 22.
			float y = cellHeight * i + (cellHeight + mPaint.getTextSize()) / 2;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With height 540 each cell is 20, so y = 45 gives 2.25, truncated to 2, "C". Truncation
		// toward zero maps a finger slightly above the top to "A".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				mChoose = -1;
				mTextView.setVisibility(View.INVISIBLE);
				invalidate();
				break;
			default:
				setBackgroundResource(R.drawable.sidebar_background);
				// Skips repeated moves inside one cell and drops y at or below the bottom, or a
				// full cell above the top.
				if (index != mChoose && index >= 0 && index < LETTERS.length) {
					mChoose = index;
					mOnTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
					mTextView.setText(LETTERS[index]);
					mTextView.setVisibility(View.VISIBLE);
					invalidate();
				}
				break;
		}
		// Consuming every event keeps the move and release events coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {

		public void onTouchingLetterChanged(String s);
	}
}

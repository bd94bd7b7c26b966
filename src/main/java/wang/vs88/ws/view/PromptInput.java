/*
 * Full-screen popup for entering one piece of text. It holds a nav bar whose back button dismisses
 * it, a multi-line input box and, optionally, a grey message line. Callers set the title, hint or
 * starting text, register a save handler with setListener, call show(), and read getInputText()
 * inside that handler; the popup does not close itself on save.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import wang.vs88.ws.R;
import wang.vs88.ws.util.UIUtil;

public class PromptInput extends PopupWindow {
    private Context mContext;
    private NavBar mNavigateBar;
    private EditText mTxtInput;

    private LinearLayout mContentView;
    private TextView mLblMessage;

    public PromptInput(Context context) {
        mContext = context;

        initContentView();

        ListView listView = new ListView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        // A ListView of size 0 by 0 takes no space but keeps its place in the child order, ahead
        // of the input box.
        mContentView.addView(listView, params);

        mTxtInput = new EditText(mContext);
        // Vertical padding of 20sp, converted to pixels, makes the box taller than one line of
        // text.
        mTxtInput.setPadding(0, UIUtil.sp2px(mContext, 20), 0, UIUtil.sp2px(mContext, 20));
        mTxtInput.setTextSize(16);
        mTxtInput.setGravity(Gravity.CENTER_VERTICAL);
        mTxtInput.setBackgroundResource(R.drawable.border_input);
        mTxtInput.setMinHeight(UIUtil.sp2px(mContext, 36));
        mTxtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        mTxtInput.setSingleLine(false);
        // Full width with wrapping height, so the box grows as more lines are typed.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        params1.setMargins(UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), UIUtil
                .sp2px(mContext, 10), 0);
        mContentView.addView(mTxtInput, params1);
    }

    /**
     * Shown at the top-left with no gravity and full-screen size; focusability is turned on after
     * showing, and update() applies that change to the window already on screen so the input can
     * receive the keyboard.
     */
    public void show() {
        this.showAtLocation(this.getContentView(), Gravity.NO_GRAVITY, 0, 0);
        this.setFocusable(true);
        update();
    }

    public void setTitle(CharSequence title) {
        mNavigateBar.setTitle(title);
    }

    /**
     * The label is created and appended below the input on the first call only; later calls just
     * replace its text.
     */
    public void setMessage(String message) {
        if (mLblMessage == null) {
            mLblMessage = new TextView(mContext);
            mLblMessage.setTextSize(14);
            mLblMessage.setTextColor(Color.GRAY);
            mLblMessage.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT);
            params.topMargin = UIUtil.sp2px(mContext, 8);
            mContentView.addView(mLblMessage, params);
        }
        mLblMessage.setText(message);
    }

    public String getInputText() {
        return mTxtInput.getText().toString();
    }

    public void setInputText(String text) {
        mTxtInput.setText(text);
    }

    public void setHint(CharSequence hint) {
        mTxtInput.setHint(hint);
    }

    /**
     * Puts a "保存" (save) button on the right of the nav bar; the listener must dismiss the popup
     * itself if needed.
     */
    public void setListener(View.OnClickListener listener) {
        mNavigateBar.setRightButton("保存", listener);
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(mContext.getResources().getColor(R.color.bg));

        // The nav bar is given the content layout and gets its default title here; setTitle can
        // replace the title later.
        mNavigateBar = new NavBar(mContext, mContentView);
        mNavigateBar.setTitle("微库");
        mNavigateBar.setOnReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptInput.this.dismiss();
            }
        });

        setContentView(mContentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
    }
}

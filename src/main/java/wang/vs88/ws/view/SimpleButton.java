/*
 * Wraps one full-width Button, with the given title, click listener and gray border, in a vertical
 * LinearLayout with 13sp of horizontal padding converted to pixels.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import wang.vs88.ws.R;
import wang.vs88.ws.util.UIUtil;

public class SimpleButton extends LinearLayout {
    public SimpleButton(Context context, String title, View.OnClickListener onClickListener) {
        super(context);
        this.setOrientation(VERTICAL);
        this.setPadding(UIUtil.sp2px(context, 13), 0, UIUtil.sp2px(context, 13), 0);

        Button button = new Button(context);
        button.setTextSize(15);
        button.setText(title);
        button.setOnClickListener(onClickListener);
        button.setBackgroundResource(R.drawable.border_gray);
        // MATCH_PARENT width makes the button span the layout minus its side padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(button, params);
    }
}

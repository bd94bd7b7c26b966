/*
 * A picker field with a fixed-width green caption cell on the left and the tappable selection
 * label filling the rest. It uses the two-argument base constructor, so its dialog is
 * single-select and has no icons.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import wang.vs88.ws.util.UIUtil;

public class EditSelectView extends AbstractSelectView {


    public EditSelectView(Context context, String caption) {
        super(context, caption);
    }

    @Override
    void createSubViews() {
        TextView label = new TextView(mContext);
        label.setBackgroundColor(Color.parseColor("#89C940"));
        label.setGravity(Gravity.CENTER);
        label.setText(mCaption);
        label.setTextColor(Color.WHITE);
        // The caption cell is fixed at 80 units converted by sp2px, whatever the caption's length.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.sp2px(mContext, 80), LinearLayout.LayoutParams.MATCH_PARENT);
        addView(label, params);

        mTextLabel = new TextView(mContext);
        mTextLabel.setText("请选择" + mCaption);
        mTextLabel.setBackgroundColor(Color.WHITE);
        mTextLabel.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.weight =1;
        // Only the selection label opens the picker; the caption cell has no click listener.
        mTextLabel.setOnClickListener(this);
        addView(mTextLabel, params1);
    }
}

/*
 * A picker field drawn as a rounded box whose right side shows either a submenu indicator or a
 * clear icon, depending on whether anything is selected. Tapping the label opens the dialog
 * through the inherited onClick. Tapping the clear icon calls setSelected(null, true), which
 * resets the label, swaps the icons and notifies the completion listener. The overridden
 * setSelected is reached from the dialog callback, setSingleSelected and the clear icon alike, so
 * the icons always follow the selection.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SelectItemData;
import wang.vs88.ws.util.UIUtil;

public class ConditionSelectView extends AbstractSelectView {
    /**
     * Both fields are assigned during the super constructor; because they have no initializers,
     * those assignments survive once this class's own field setup runs.
     */
    private ImageView mClearView;
    private ImageView mMaskView;

    public ConditionSelectView(Context context, String caption, boolean multiple, boolean hasIcon) {
        super(context, caption, multiple, hasIcon);
    }

    @Override
    void createSubViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.bg_green_corners);
        // A 1-unit padding leaves a thin band of the outer green background visible around the
        // white content, drawing a border.
        setPadding(UIUtil.sp2px(mContext, 1), UIUtil.sp2px(mContext, 1), UIUtil.sp2px(mContext, 1), UIUtil.sp2px(mContext, 1));

        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setBackgroundResource(R.drawable.bg_white_corners);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        mTextLabel = new TextView(mContext);
        mTextLabel.setText("请选择" + mCaption);
        mTextLabel.setBackgroundColor(Color.WHITE);
        mTextLabel.setGravity(Gravity.CENTER);
        mTextLabel.setBackgroundResource(R.drawable.bg_white_corners);
        // Weight 1 lets the label take all the width the right-hand icon area does not use.
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        // Only the label opens the picker; the clear icon has its own listener further down.
        mTextLabel.setOnClickListener(this);
        contentView.addView(mTextLabel, params1);

        LinearLayout rightView = new LinearLayout(mContext);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mMaskView = new ImageView(mContext);
        mMaskView.setScaleType(ImageView.ScaleType.MATRIX);
        mMaskView.setImageResource(R.drawable.mm_submenu);
        rightView.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mClearView = new ImageView(mContext);
        mClearView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mClearView.setImageResource(R.drawable.icon_remove);
        // Hidden at first because a new view has no selection, which matches the indicator being
        // visible.
        mClearView.setVisibility(View.GONE);
        LayoutParams params2 = new LayoutParams(UIUtil.sp2px(mContext, 30), UIUtil.sp2px(mContext, 30));
        params2.rightMargin = UIUtil.sp2px(mContext,1);
        rightView.addView(mClearView, params2);

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with event=true passes null to the completion listener, so that
                // listener must accept null.
                setSelected(null, true);
            }
        });
    }


    @Override
    public void setSelected(List<SelectItemData> data, boolean event) {
        // The base method runs first so the label text and callback are done; after that, exactly
        // one of the two icons is shown.
        super.setSelected(data, event);
        if( data == null || data.isEmpty() ) {
            mMaskView.setVisibility(VISIBLE);
            mClearView.setVisibility(GONE);
        } else {
            mClearView.setVisibility(VISIBLE);
            mMaskView.setVisibility(GONE);
        }
    }
}

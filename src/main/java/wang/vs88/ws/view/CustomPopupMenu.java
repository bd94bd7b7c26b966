/*
 * A popup holding a vertical stack of text items. With mask=true, the menu has the given width and
 * is centred on a full-screen dimmed layer that dismisses the popup when touched. Without a mask,
 * the popup is just the menu at that width. addItem appends rows that dismiss the popup and then
 * run their listener, and show places the popup at the parent's origin before making it focusable.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import wang.vs88.ws.R;
import wang.vs88.ws.util.UIUtil;

public class CustomPopupMenu extends PopupWindow{

    private Context mContext;


    private LinearLayout mMenu;
    private LinearLayout mContainer;

    public CustomPopupMenu(Context context, boolean mask, int width){
        mContext = context;

        mMenu = createMenuLayer();

        if(mask) {
            mContainer = createMaskLayer();
            // Here the width applies only to the menu inside the mask; the popup itself fills the
            // screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mContainer.addView(mMenu, params);

            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            mContainer = mMenu;
            setWidth(width);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        setContentView(mContainer);
    }

    private LinearLayout createMaskLayer() {
        LinearLayout layer = new LinearLayout(mContext);
        layer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setGravity(Gravity.CENTER);
        layer.setBackgroundColor(Color.BLACK);
        // Alpha 70 out of 255 gives the black layer about 27% opacity, dimming what lies behind
        // it.
        layer.getBackground().setAlpha(70);
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isShowing()) {
                    dismiss();
                }
                // Returning false leaves the touch unconsumed; the dismiss has already happened by
                // then.
                return false;
            }
        });

        return layer;
    }

    private LinearLayout createMenuLayer() {
        LinearLayout layer = new LinearLayout(mContext);
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setBackgroundColor(mContext.getResources().getColor(R.color.bg));

        return layer;
    }

    public TextView addItem(String caption, final View.OnClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(caption);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so the listener sees it dismissed.
                // The listener must be non-null, or the tap throws.
                CustomPopupMenu.this.dismiss();
                listener.onClick(v);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(mContext, 36));
        // The 1-pixel top margin leaves a gap between the white rows, through which the menu's
        // background colour shows as divider lines.
        params.topMargin =1;
        mMenu.addView(item, params);

        return item;
    }

    public void show(ViewGroup layout) {
        showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
        // Focusability is set after showing, and update() applies that change to the window that
        // is already displayed.
        setFocusable(true);
        update();
    }

    public void hide(){
        dismiss();
    }
}

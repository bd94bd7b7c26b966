/*
 * Full-screen popup list for choosing SelectItemData entries, in either single or multiple mode.
 * Selections are kept in mSelectedMap, keyed by each item's value. In single mode, tapping a row
 * replaces the selection and completes at once. In multiple mode, checkboxes add or remove entries
 * and a footer shows the count; the user finishes with the nav bar's "完成" button or by tapping the
 * content view. Completing passes getSelected() to the OnComplete callback and then dismisses the
 * popup. setData and setSelected should come before show(), because show() is what refreshes the
 * rows.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SelectItemData;
import wang.vs88.ws.util.UIUtil;

public class SelectViewController extends PopupWindow {
    private Context mContext;
    private boolean mMultiple;
    private boolean mHasIcon;
    private ListView mListView;
    private SelectListViewAdapter mListAdapter;
    private List<SelectItemData> mData = new ArrayList<SelectItemData>(0);
    /**
     * Keyed by item value, so two items with equal values count as one selection, and the later
     * one replaces the earlier.
     */
    private Map<String, SelectItemData> mSelectedMap = new HashMap<String, SelectItemData>();

    private LinearLayout mContentView;
    /**
     * Created only in multiple mode and null otherwise, so every write to it is guarded by
     * mMultiple or happens where only multiple mode can reach.
     */
    private TextView mTotalView;
    private String mTitle;
    private OnComplete mOnComplete;

    public SelectViewController(Context context, String title, boolean multiple, boolean hasIcon) {
        mContext = context;
        mMultiple = multiple;
        mHasIcon = hasIcon;
        mTitle = title;
        initialize();
    }

    public void setOnComplete(OnComplete onComplete) {
        mOnComplete = onComplete;
    }

    /**
     * Builds a new list on each call; its order follows HashMap iteration, not the order in which
     * items were picked.
     */
    public List<SelectItemData> getSelected() {
        List<SelectItemData> data = new ArrayList<SelectItemData>(mSelectedMap.size());
        Set<String> keySet = mSelectedMap.keySet();
        for (String key : keySet) {
            data.add(mSelectedMap.get(key));
        }
        return data;
    }

    /**
     * Adds to the entries already there without clearing them; null or empty input changes
     * nothing, not even the footer count.
     */
    public void setSelected(List<SelectItemData> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (SelectItemData item : data) {
            mSelectedMap.put(item.getValue(), item);
        }
        if (mMultiple) {
            mTotalView.setText("完成" + "(已选择" + mSelectedMap.size() + "项)");
        }
    }

    /**
     * Calls the callback even when the popup is not showing, but dismisses only when it is.
     */
    public void onComplete() {
        if (mOnComplete != null) {
            mOnComplete.callback(getSelected());
        }

        if (isShowing()) {
            dismiss();
        }
    }

    public void show() {
        this.showAtLocation(super.getContentView(), Gravity.NO_GRAVITY, 0, 0);
        this.setFocusable(true);
        update();

        // Rebinds the rows so the checkboxes reflect any setData or setSelected made while the
        // popup was hidden.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without refreshing the adapter; new rows appear at the next
     * show().
     */
    public void setData(List<SelectItemData> data) {
        mData = data;
    }

    /**
     * The order of calls sets the child order: nav bar, then the list, then (in multiple mode
     * only) the footer counter at the bottom.
     */
    private void initialize() {
        initContentView();
        initListView();
        if (mMultiple) {
            mTotalView = new TextView(mContext);
            mTotalView.setTextColor(Color.WHITE);
            mTotalView.setTextSize(14);
            mTotalView.setBackgroundResource(R.drawable.bg_title);
            mTotalView.setGravity(Gravity.CENTER);
            mTotalView.setText("完成" + "(已选择" + mSelectedMap.size() + "项)");
            mContentView.addView(mTotalView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.sp2px(mContext, 40)));
            // Taps on the container that no child consumes also finish the selection.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onComplete();
                }
            });
        }
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(mContext.getResources().getColor(R.color.bg));

        NavBar navBar = new NavBar(mContext, mContentView);
        navBar.setTitle(mTitle);
        navBar.setOnReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectViewController.this.dismiss();
            }
        });
        if (mMultiple) {
            navBar.setRightButton("完成", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onComplete();
                }
            });
        }

        setContentView(mContentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initListView() {
        mListView = new ListView(mContext);

        mListAdapter = new SelectListViewAdapter();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height with weight 1 lets the list take whatever height the nav bar and
        // footer leave.
        params.weight = 1;
        mContentView.addView(mListView, params);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A row position is used directly as an index into mData, because the list has no
                // header views.
                SelectItemData item = mData.get(position);
                onListItemClick(item);
            }
        });
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Only single mode acts on row clicks; in multiple mode selection changes go only through the
     * checkboxes.
     */
    private void onListItemClick(SelectItemData item) {
        if (!mMultiple) {
            mSelectedMap.clear();
            mSelectedMap.put(item.getValue(), item);
            onComplete();
        }
    }

    private class ViewHolder {
        public TextView lblTitle;
        public TextView lblDetail;
        public CornersImageView icon;
        public ImageView mask;
        public CheckBox checkBox;
    }

    private class SelectListViewAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public SelectListViewAdapter() {
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            SelectItemData item = mData.get(pos);

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.select_view_item, null);
                holder = createViewHold(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lblTitle.setText(item.getText());
            if (mMultiple) {
                // The tag is set before setChecked because setChecked can fire the listener on a
                // recycled row. For example, a row moving from checked item 3 to unchecked item 8
                // gets tag 8 first, so the listener removes item 8's value, which is absent, and
                // the count stays correct.
                holder.checkBox.setTag(pos);
                holder.checkBox.setChecked(mSelectedMap.containsKey(item.getValue()));
            }

            return convertView;
        }
    }

    /**
     * Visibility is fixed once per inflated row, since the mode and icon flag never change after
     * construction; the detail label is always hidden.
     */
    private ViewHolder createViewHold(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.lblTitle = (TextView) convertView.findViewById(R.id.select_view_item_lblTitle);
        holder.icon = (CornersImageView) convertView.findViewById(R.id.select_view_item_icon);
        holder.mask = (ImageView) convertView.findViewById(R.id.select_view_item_mask);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_view_item_checkbox);
        holder.lblDetail = (TextView) convertView.findViewById(R.id.select_view_item_lblDetail);
        if (mMultiple) {
            holder.mask.setVisibility(View.GONE);
            // One listener per checkbox, reading the row position from the tag when the event
            // fires.
            holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(holder.checkBox));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (!mHasIcon) {
            holder.icon.setVisibility(View.GONE);
        }
        holder.lblDetail.setVisibility(View.GONE);

        return holder;
    }

    private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckBox checkBox;

        public OnCheckedChangeListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag holds the row's current position, set by getView before any setChecked call.
            Integer pos = (Integer) checkBox.getTag();
            SelectItemData item = mData.get(pos);
            if (isChecked) {
                mSelectedMap.put(item.getValue(), item);
            } else {
                mSelectedMap.remove(item.getValue());
            }

            // mTotalView is non-null here because this listener is attached only in multiple mode.
            mTotalView.setText("完成" + "(已选择" + mSelectedMap.size() + "项)");
        }
    }

    /**
     * Receives the list built by getSelected() when the selection is finished.
     */
    public static interface OnComplete {
        public void callback(List<SelectItemData> selected);
    }
}

/*
 * A picker field that shows the current selection in a label and lets the user change it. On tap,
 * onClick either passes the tap to an external listener or opens a SelectViewController dialog
 * loaded with mData and mSelected. The dialog's completion callback goes through setSelected with
 * event=true, which rewrites the label and then notifies mOnComplete. Subclasses build the
 * widgets, and must assign mTextLabel, in createSubViews. That method runs from this constructor,
 * before any subclass field initializers run.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.entity.SelectItemData;

public abstract class AbstractSelectView extends LinearLayout implements View.OnClickListener {
    protected String mCaption;
    protected Context mContext;
    /**
     * Starts as an empty list, so onClick can hand it to the dialog even if setData was never
     * called.
     */
    protected List<SelectItemData> mData = new ArrayList<>(0);

    protected TextView mTextLabel;
    protected View.OnClickListener mOnSelect;
    protected SelectViewController.OnComplete mOnComplete;
    protected SelectViewController mViewController;

    protected boolean mMultiple;
    protected boolean mHasIcon;
    /**
     * Null until setSelected runs; getFirstSelected treats null and empty alike and returns null
     * for both.
     */
    protected List<SelectItemData> mSelected;
    protected String mObjId;

    public AbstractSelectView(Context context, String caption) {
        super(context);
        mContext   = context;
        mCaption = caption;

        // Subclass fields that have initializers are reset after this call returns. Every method
        // that sets text dereferences mTextLabel, so createSubViews must assign it.
        createSubViews();
    }

    /**
     * The two-argument constructor leaves multiple and hasIcon false; these flags only reach the
     * dialog created in onClick.
     */
    public AbstractSelectView(Context context, String caption, boolean multiple, boolean hasIcon) {
        super(context);
        mContext   = context;
        mCaption = caption;
        mMultiple = multiple;
        mHasIcon = hasIcon;

        createSubViews();
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String objId) {
        mObjId = objId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up the next time the
     * dialog opens.
     */
    public void setData(List<SelectItemData> data) {
        mData = data;
    }

    public void setText(String caption) {
        mTextLabel.setText(caption);
    }

    public void setOnSelect(View.OnClickListener onSelect) {
        mOnSelect = onSelect;
    }

    public void setOnComplete(SelectViewController.OnComplete complete) {
        mOnComplete = complete;
    }

    public TextView getTextLabel() {
        return mTextLabel;
    }

    /**
     * A null item is ignored completely: the selection stays as it is and no event fires. Compare
     * setSelected(null, ...), which clears the selection.
     */
    public void setSingleSelected(SelectItemData data, boolean event ) {
        if( data != null ) {
            List<SelectItemData> selected = new ArrayList<SelectItemData>(1);
            selected.add(data);
            setSelected(selected, event);
        }
    }

    public List<SelectItemData> getSelected() {
        return mSelected;
    }

    public SelectItemData getFirstSelected() {
        return mSelected == null || mSelected.isEmpty() ? null : mSelected.get(0);
    }

    /**
     * Label rule: a null or empty list shows the prompt plus caption, one item shows that item's
     * text, and three items show the caption with a count of 3. With event=false the change is
     * silent; otherwise mOnComplete receives the same list, which may be null.
     */
    public void setSelected(List<SelectItemData> data, boolean event) {
        mSelected = data;
        if( data == null || data.isEmpty() ) {
            setText("请选择" + mCaption);
        } else {
            if( data.size() == 1 ) {
                setText(data.get(0).getText());
            } else {
                setText(mCaption + "(已选择" + data.size() + "项)");
            }
        }
        if( event && mOnComplete != null ) {
            mOnComplete.callback(data);
        }
    }

    @Override
    public void onClick(View view) {
        // An external listener fully replaces the built-in dialog, so mData and mSelected are not
        // used on this path.
        if( mOnSelect != null) {
            mOnSelect.onClick(view);
        } else {
            // A new controller is built on every tap, so it always starts from the current data
            // and selection.
            mViewController = new SelectViewController(mContext, "请选择" + mCaption, mMultiple, mHasIcon);
            mViewController.setData(mData);
            mViewController.setSelected(mSelected);
            mViewController.setOnComplete(new SelectViewController.OnComplete() {

                @Override
                public void callback(List<SelectItemData> selected) {
                    // Passes event=true so that a choice made in the dialog reaches mOnComplete.
                    setSelected(selected, true);
                }
            });
            mViewController.show();
        }
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void createSubViews();
}

/*
 * Shows a SortListView in a full-screen popup, optionally topped by a NavBar whose return action
 * dismisses the popup. The constructor builds the vertical content layout, adds the title bar only
 * when a title is given, and then places the list below it. show anchors the popup to the
 * container given at construction.
 */
package wang.vs88.ws.view.slv;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

import wang.vs88.ws.entity.SelectItemData;
import wang.vs88.ws.view.NavBar;

/**
 * 排序静态列表
 */
public class SortListWindow extends PopupWindow {

	private Context mContext;
	private LinearLayout mContentView;
	private ViewGroup mContainer;
	private SortListView mSortListView;

	public SortListView getSortListView() {
		return mSortListView;
	}

	public SortListWindow(Context context, List<SelectItemData> data, ViewGroup container, String title) {
		mContext = context;
		mContainer = container;
		initContentView();
		if (title != null) {
			initNavBar(title);
		}
		// Created after the optional NavBar, so in the vertical layout the list sits below the
		// title.
		mSortListView = new SortListView(context, data);
		mContentView.addView(mSortListView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void initContentView() {
		mContentView = new LinearLayout(mContext);
		mContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mContentView.setOrientation(LinearLayout.VERTICAL);
		setContentView(mContentView);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// The popup gets a background drawable and is sized to fill the screen, matching the
		// content layout's own fill params.
		setBackgroundDrawable(new BitmapDrawable());
	}

	private void initNavBar(String title) {
		NavBar navBar = new NavBar(mContext, mContentView);
		navBar.setTitle(title);
		navBar.setOnReturn(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hide();
			}
		});
	}

	public void hide() {
		dismiss();
	}

	public void show() {
		// Placed at offset 0,0 with no gravity in the container's window. Focusable is set after
		// showing, and update() applies that change to the already-visible popup so the filter
		// field can take keyboard input.
		showAtLocation(mContainer, Gravity.NO_GRAVITY, 0, 0);
		setFocusable(true);
		update();
	}

}

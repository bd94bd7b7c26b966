/*
 * Base for fragment-hosting screens that sets up a content container, an optional NavBar and
 * registration with the shared NavigateController. A subclass calls one of the two init overloads,
 * which store the container in layout and then run the private init. That init records the display
 * size, optionally builds the NavBar with a return button that calls finish, and pushes the screen
 * onto the controller. finish and onDestroy each pop it from the controller.
 */
package wang.vs88.ws.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import wang.vs88.ws.view.NavBar;
import wang.vs88.ws.view.NavigateController;

public abstract class AbsFragmentActivity extends FragmentActivity
{
	protected Rect size = new Rect();
	
	protected NavBar mNavBar;

	protected Context context;

	protected ViewGroup layout;

	protected NavigateController navigateController = NavigateController.instace();

	private boolean mHasNavbar;

	/**
	 * Needs init with navbarFlag true first, since mNavBar stays null otherwise.
	 */
	protected void title(String title)
	{
		mNavBar.setTitle(title);
	}
	
	protected void init(int layoutResID, int layoutViewId, boolean navbarFlag)
	{
		context = this;
		setContentView(layoutResID);
		// layoutViewId must name a ViewGroup inside layoutResID, or the cast fails.
		layout = (ViewGroup)findViewById(layoutViewId);
		mHasNavbar = navbarFlag;
		init();
	}
	
	protected void init(boolean navbarFlag)
	{
		context = this;
		mHasNavbar = navbarFlag;
		
		LinearLayout contentView = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		contentView.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(contentView, params);
		layout = contentView;
		init();
	}
	
	@Override
	public void finish()
	{
		super.finish();
		navigateController.pop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A screen the system destroys without finish(), e.g. to recreate it, leaves the controller too.
		navigateController.pop(this);
	}
    
	private void init()
	{
		this.getWindowManager().getDefaultDisplay().getRectSize(size);
		
		if (mHasNavbar)
		{
			mNavBar = new NavBar(this, layout);
			mNavBar.setOnReturn(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
		
		navigateController.push(this);
	}
}

/*
 * Base for plain Activity screens with the same setup as the fragment variant. An init overload
 * stores a content container in layout, and the private init records the display size, adds a
 * NavBar whose return button calls finish when asked, and pushes the screen onto the shared
 * NavigateController. finish and onDestroy pop it again. createScrollContentView adds a scrolling
 * vertical area to layout for subclasses to fill.
 */
package wang.vs88.ws.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import wang.vs88.ws.view.NavBar;
import wang.vs88.ws.view.NavigateController;

public abstract class AbstractActivity extends Activity
{
	protected Rect size = new Rect();
	
	protected NavBar mNavBar;

	protected Context context;

	protected ViewGroup layout;

	protected NavigateController navigateController = NavigateController.instace();

	private boolean mHasNavbar;

	protected void title(String title)
	{
		// mNavBar exists only after init with navbarFlag true.
		mNavBar.setTitle(title);
	}
	
	protected void init(int layoutResID, int layoutViewId, boolean navbarFlag)
	{
		context = this;
		setContentView(layoutResID);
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

	/**
	 * Needs init to have run so context and layout are set; the returned LinearLayout sits inside
	 * a ScrollView that fills layout, so children added to it scroll together.
	 */
	protected LinearLayout createScrollContentView()
	{
		ScrollView scrollView = new ScrollView(context);
		layout.addView(scrollView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(view, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		return view;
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
		// Fills size with the display dimensions in pixels for subclasses to read.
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

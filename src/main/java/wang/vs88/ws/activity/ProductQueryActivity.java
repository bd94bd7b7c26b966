/*
 * Search screen with two tabs, product search and market navigation. Each tab's content view is
 * built only when the TabHost first asks for it and is then cached in a field, so later requests
 * reuse the same instance.
 */
package wang.vs88.ws.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import wang.vs88.ws.R;
import wang.vs88.ws.view.MarketsView;
import wang.vs88.ws.view.ProductConditionView;

public class ProductQueryActivity extends AbstractActivity {
	
	private TabHost mTabHost;
	private ProductConditionView mProductConditionView;
	private MarketsView mMarketsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_pub_query, R.id.pub_query_layout, true);
		title("找货");
		initTabHost();
	}
	
	/**
	 * 初始化选项卡
	 */
	private void initTabHost() {
		mTabHost = (TabHost) findViewById(R.id.pub_query_tabs);
		// setup() is required before adding tabs to a TabHost found by id rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		TabHost.TabSpec tsCondition = mTabHost.newTabSpec("condition");
		tsCondition.setIndicator("产品搜索");
		tsCondition.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// The view is created once and cached; the tag argument goes unused because each
				// factory serves one tab.
				if (mProductConditionView == null) {
					// 先设置搜索区域
					mProductConditionView = new ProductConditionView(context, null);
				}
				return mProductConditionView;
			}
		});
		mTabHost.addTab(tsCondition);
		TabHost.TabSpec tsMarkets = mTabHost.newTabSpec("markets");
		tsMarkets.setIndicator("市场导航");
		tsMarkets.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				if (mMarketsView == null) { 
					mMarketsView = new MarketsView(context);
				}
				return mMarketsView;
			}
		});
		mTabHost.addTab(tsMarkets);
	}
	
}

/*
 * Shows the product search screen. If the intent carries a ProductConditionDTO under "condition",
 * the search view runs that search at once; otherwise the view opens without searching.
 */
package wang.vs88.ws.activity;

import android.content.Intent;
import android.os.Bundle;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductConditionDTO;
import wang.vs88.ws.view.ProductSearchView;

public class PubSearchActivity extends AbstractActivity {
    private ProductSearchView mProductSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_pub_search, R.id.pub_search_layout, true);
        super.title("产品搜索");
        mProductSearchView = (ProductSearchView) findViewById(R.id.pub_search_searchView);
        // 搜索条件
        Intent intent = getIntent();
        if (intent.getSerializableExtra("condition") != null) {
            ProductConditionDTO condition = (ProductConditionDTO) intent.getSerializableExtra("condition");
            mProductSearchView.search(condition);
        }
    }

}

/*
 * Opens a product search screen by building a ProductConditionView for the intent's "uid" and
 * adding it to the base layout.
 */
package wang.vs88.ws.activity;

import android.os.Bundle;

import wang.vs88.ws.view.ProductConditionView;

/**
 * 产品条件搜索页面
 */
public class ProductConditionActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(true);
        super.title("产品搜索");

        String uid = this.getIntent().getStringExtra("uid");

        ProductConditionView condView = new ProductConditionView(context, uid);
        condView.addToView(layout);

    }
}

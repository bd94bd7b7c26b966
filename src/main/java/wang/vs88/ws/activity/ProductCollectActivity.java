/*
 * Edits a product to save into the user's own shop. The ProductCollectDTO arrives as the
 * serializable "collect" extra, and render fills the form from it. Tapping Save validates the
 * price, copies the three fields into that same DTO and posts it as JSON to /uprd/collect, closing
 * the screen on success.
 */
package wang.vs88.ws.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductCollectDTO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class ProductCollectActivity extends AbstractActivity {

    private EditText txtPrice, txtInnerCode, txtDesc;

    private ProductCollectDTO collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_prd_collect, R.id.prd_collect_layout, true);
        super.title("产品收藏");

        // render reads this right away, so the extra must be present.
        collect = (ProductCollectDTO)this.getIntent().getSerializableExtra("collect");

        mNavBar.setRightButton("保存", new OnCollectListener());

        render();
        UIUtil.hideSoftInput(this.getWindow());
    }
    
    private void render(){
        txtPrice = (EditText)this.findViewById(R.id.prd_collect_txtPrice);
        // The original price appears only as a hint; the price field itself starts empty.
        txtPrice.setHint("出售价格(原价："+collect.priceStr()+")");
        txtInnerCode = (EditText)this.findViewById(R.id.prd_collect_txtInnerCode);

        txtDesc = (EditText)this.findViewById(R.id.prd_collect_txtDesc);
        txtDesc.setText(collect.getDescription());
    }

    private class OnCollectListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The price text is checked with StringUtils.validatePrice before Double.valueOf
            // parses it below.
            if (!StringUtils.validatePrice(txtPrice.getText())) {
                UIUtil.toast(context, "请输入正确的价格");
                return;
            }

            // These setters change the DTO taken from the intent in place, so a failed request
            // leaves the edited values in the object while the screen stays open.
            collect.setPrice(Double.valueOf(txtPrice.getText().toString()));
            collect.setDescription(txtDesc.getText().toString());
            collect.setInnerCode(txtInnerCode.getText().toString());

            RequestClient<Object> client = new RequestClient<>("/uprd/collect", "POST", Object.class, context);

            // The whole DTO, with the new price, inner code and description, is sent as the JSON body.
            client.request(new Gson().toJson(collect), new RequestClient.ResponseCallback<Object>() {
                @Override
                public void failure(JsonResultModel<Object> result) {
                }

                @Override
                public void success(Object data) {
                    UIUtil.toast(context, "已收藏到您的个人店铺");

                    finish();
                }
            });

        }
    }

}

/*
 * Shows the merchants of one market in a list and opens a merchant's page when a row is tapped.
 * onCreate reads "marketId" from the intent, builds the list and its adapter, then posts the id to
 * /merchant/findByMarketId. A successful, non-empty reply replaces mMerchants, and the adapter
 * redraws from it. The adapter and the click listener both index the same mMerchants field by
 * position.
 */
package wang.vs88.ws.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.MerchantDTO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class MerchantsActivity extends AbstractActivity{

    /**
     * Built through an anonymous TypeToken subclass so the generic List<MerchantDTO> element type
     * survives erasure; it is passed to RequestClient as the response type.
     */
    private Type MerchantsType = new TypeToken<List<MerchantDTO>>(){}.getType();

    private ListView mListView;
    private ListViewAdapter mListViewAdapter;
    /**
     * Starts empty so getCount returns 0 until a reply arrives; a reply replaces the list rather
     * than adding to it.
     */
    private List<MerchantDTO> mMerchants = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_merchants, R.id.merchants_layout, true);
        super.title("商户列表");

        final String marketId = this.getIntent().getStringExtra("marketId");
        // Runs before the request so mListViewAdapter already exists when success calls
        // notifyDataSetChanged.
        initListView();
        Map<String, Object> params = new HashMap<>();
        params.put("marketId", marketId);
        RequestClient<List<MerchantDTO>> client = new RequestClient<>("/merchant/findByMarketId", "POST", MerchantsType, context);
        client.request(params, new RequestClient.ResponseCallback<List<MerchantDTO>>() {
            @Override
            public void failure(JsonResultModel<Object> result) {}

            @Override
            public void success(List<MerchantDTO> data) {
                // A null or empty reply shows a toast and leaves the previous (initially empty)
                // list on screen.
                if (data == null || data.isEmpty()) {
                    UIUtil.toast(context, "该市场下没有商户");
                    return;
                }
                // Only the reference changes; the adapter reads the field on every call, so
                // notifying it is enough to redraw.
                mMerchants = data;
                mListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initListView(){
        mListView = (ListView)this.findViewById(R.id.merchants_listview);
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tap position indexes the same list the adapter draws, so row n opens
                // mMerchants.get(n).
                MerchantDTO merchant = mMerchants.get(position);
                goMerchantStore(merchant);
            }
        });
    }

    private void goMerchantStore(MerchantDTO merchant) {
        Intent intent = new Intent(this, MerchantInfoActivity.class);
        intent.putExtra("uid", merchant.getUid());
        // Passes the merchant's uid plus a flag that MerchantInfoActivity reads as showGoStore.
        intent.putExtra("showGoStore", true);
        this.startActivity(intent);
    }

    private ViewHolder createViewHolder(View convertView){
        ViewHolder holder = new ViewHolder();
        holder.lblName = (TextView) convertView.findViewById(R.id.merchant_item_lblName);
        holder.lblDesc = (TextView) convertView.findViewById(R.id.merchant_item_lblDesc);

        return holder;
    }
    private class ViewHolder{
        public TextView lblName;
        public TextView lblDesc;
    }

    private class ListViewAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        public ListViewAdapter (){
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mMerchants.size();
        }
        @Override
        public Object getItem(int pos){return pos;};
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup viewGroup) {
            MerchantDTO merchant = mMerchants.get(pos);
            ViewHolder holder = null;
            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag, which skips findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.merchants_item, null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.lblName.setText(merchant.getName());
            // A null or empty description shows placeholder text instead of a blank line.
            holder.lblDesc.setText(StringUtils.isEmpty(merchant.getDescription()) ? "暂无描述" : merchant.getDescription());

            return convertView;
        }
    }

}

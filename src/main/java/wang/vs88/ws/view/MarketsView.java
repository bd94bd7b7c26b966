/*
 * Fills a vertical layout with a list of supply markets, read once from BaseDataModel when the
 * view is built. Each row comes from the markets_item layout and shows the market's name and
 * description. It also shows an image that the image loader fetches by the market's id into a
 * rounded-corner image view added to the row. Tapping a row opens MerchantsActivity for that
 * market, and addToView places the whole view in a container, filling it.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.activity.MerchantsActivity;
import wang.vs88.ws.entity.SupplyMarketDTO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.util.UIUtil;

public class MarketsView extends LinearLayout {

    private Context mContext;
    /**
     * Fetched once in initialize; the row count, each row's contents and the click handler all
     * look up this same list by position.
     */
    private List<SupplyMarketDTO> mMarkets;
    private ListViewAdapter mListViewAdapter;
    private ListView mListView;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public MarketsView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    /**
     * 添加到容器
     *
     * @param container
     *            容器
     */
    public void addToView(ViewGroup container) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(this, layoutParams);
    }

    /**
     * 初始化
     */
    private void initialize() {
        setOrientation(LinearLayout.VERTICAL);
        // Set before the adapter is attached below, since getCount reads it.
        mMarkets = BaseDataModel.getMarkets();
        mImageLoader = UIUtil.getImageLoader(mContext);
        mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();
        mListView = new ListView(mContext);
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position picks the market, whose id goes to the next activity under
                // the "marketId" key.
                SupplyMarketDTO market = mMarkets.get(position);
                Intent intent = new Intent(mContext, MerchantsActivity.class);
                intent.putExtra("marketId", market.getId());
                mContext.startActivity(intent);
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mListView, layoutParams);
    }

    /**
     * listView适配器
     */
    private class ListViewAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            return mMarkets.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SupplyMarketDTO market = mMarkets.get(position);
            ViewHolder viewHolder;
            // A row view is inflated and given its holder only when nothing is recycled. Keeping
            // the holder in the tag means the rounded image view is added once per row view, not
            // again on each reuse.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.markets_item, null);
                viewHolder = createViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image is requested on every bind, recycled rows included, so a reused view's old
            // image is replaced by this market's.
            mImageLoader.displayImage(BaseDataModel.getMarketImageUri(market.getId()), viewHolder.imageView,
                    mDisplayImageOptions);
            viewHolder.lblName.setText(market.getName());
            viewHolder.lblDescription.setText(market.getDescription());
            return convertView;
        }
    }

    /**
     * Finds the row's text views and builds a CornersImageView with a corner radius of 8 that
     * fills the row's image layout; the caller stores the result as the row view's tag.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        LinearLayout imageLayout = (LinearLayout) convertView.findViewById(R.id.markets_item_imageLayout);
        CornersImageView cornersImageView = new CornersImageView(mContext);
        cornersImageView.setCornerRadius(8);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLayout.addView(cornersImageView, layoutParams);
        viewHolder.imageView = cornersImageView;
        viewHolder.lblName = (TextView) convertView.findViewById(R.id.markets_item_lblName);
        viewHolder.lblDescription = (TextView) convertView.findViewById(R.id.markets_item_lblDesc);
        return viewHolder;
    }

    private class ViewHolder {
        public TextView lblName;
        public TextView lblDescription;
        public CornersImageView imageView;
    }
}

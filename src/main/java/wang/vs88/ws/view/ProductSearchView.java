/*
 * Shows product search results in a pull-to-refresh list, filled by paged POST requests to
 * "/product/search". search(condition) must be called first: it stores the condition, resets
 * paging and sends a non-quiet first request. After that, pulling down reloads from page 0 and
 * pulling up asks for the next page. Each response appends to mProducts, which the adapter reads,
 * and sets the refresh mode so that pull-up is allowed only after a full page. Tapping a row's
 * cover opens the product detail screen, and tapping the merchant name opens the merchant screen.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.activity.MerchantInfoActivity;
import wang.vs88.ws.activity.ProductDetailActivity;
import wang.vs88.ws.entity.ProductConditionDTO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.UIUtil;

public class ProductSearchView extends LinearLayout {
    /**
     * Gson type token for List<ProductDTO>, passed to RequestClient so the response body is parsed
     * as a product list; it is the same for every request, so it is built once and kept static.
     */
    private static Type ResultType = new TypeToken<List<ProductDTO>>() {
    }.getType();
    private Context mContext;
    /**
     * Read once in init and compared with 1024 in render to choose between the two image request
     * variants.
     */
    private int mTotalMem;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private ListViewAdapter mListViewAdapter;

    /**
     * Backing list for the adapter, filled by the search callbacks; after any change
     * notifyDataSetChanged must be called so the ListView does not read a stale count.
     */
    private List<ProductDTO> mProducts = new ArrayList<ProductDTO>(0);
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private String mImageServerUrl;
    /**
     * The caller's condition object, held by reference; paging changes its page index in place, so
     * the caller's object changes too, and it stays null until search(condition) runs.
     */
    private ProductConditionDTO mCondition;

    public ProductSearchView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * Resets paging on the caller's object before sending, so a reused condition never starts
     * mid-list.
     */
    public void search(ProductConditionDTO condition) {
        mCondition = condition;
        condition.setPageIndex(0);
        condition.setPageSize(Constant.PAGE_SIZE);
        search(true);
    }

    /**
     * Builds the list UI, reads the image settings once, and wires the pull handlers, which depend
     * on mCondition.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mImageServerUrl = BaseDataModel.getImageServerUrl();
        mImageLoader = UIUtil.getImageLoader(context);
        mDisplayImageOptions = UIUtil.getProductImageOptionsBuilder().build();
        mTotalMem = UIUtil.getTotalMem();
        // Inflated without a parent and attached at the end of init with MATCH_PARENT params, so
        // the list fills this layout.
        mPullRefreshListView = (PullToRefreshListView) inflater.inflate(R.layout.prd_search_view, null);
        // Pulling stays disabled until the first response sets a mode, so neither pull handler can
        // run while mCondition is still null.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Timestamp for the header label, with date and time abbreviated.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间：" + label);

                // The list is cleared before the request, so it stays empty if the reload fails.
                mCondition.setPageIndex(0);
                mProducts.clear();
                mListViewAdapter.notifyDataSetChanged();

                // A quiet request; the list is already empty here, so the isFirst-only steps (the
                // empty-view label and the scroll to top) are not needed.
                search(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request and rolled back if it fails.
                mCondition.setPageIndex(mCondition.getPageIndex() + 1);
                search(false);
            }
        });
        mListView = mPullRefreshListView.getRefreshableView();
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mPullRefreshListView, params);
    }

    /**
     * isFirst marks a new search: the request shows its progress (setQuite gets false), old
     * results are cleared on success, an empty result installs a "no products" label, and the list
     * scrolls to the top; the pull handlers pass false.
     */
    private void search(final boolean isFirst) {
        // The whole condition, including the current page index and size, is serialized with Gson
        // as the request body.
        RequestClient<List<ProductDTO>> client = new RequestClient<List<ProductDTO>>("/product/search", "POST", ResultType, mContext);
        client.setQuite(!isFirst);
        client.request(new Gson().toJson(mCondition), new RequestClient.ResponseCallback<List<ProductDTO>>() {
            @Override
            public void success(List<ProductDTO> data) {
                // Ends the pull indicator first, whatever the data, so the header or footer never
                // stays spinning.
                mPullRefreshListView.onRefreshComplete();

                if (isFirst) {
                    mProducts.clear();
                }
                // An empty page switches the mode to pull-down only, so a pull-up that finds no
                // more data cannot be repeated, but the list can still be reloaded.
                if (data == null || data.isEmpty()) {
                    if (isFirst) {
                        TextView emptyView = new TextView(mContext);
                        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                        emptyView.setText("没有搜索到产品");
                        mPullRefreshListView.setEmptyView(emptyView);
                    }
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    for (ProductDTO product : data) {
                        mProducts.add(product);
                    }
                    // A full page means more results may follow, so allow pulling up for the next page
                    if (data.size() == mCondition.getPageSize()) {
                        // With a page size of 20, a reply of 20 items turns pull-up on; a reply of
                        // 7 means the last page, so only pull-down stays.
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mListViewAdapter.notifyDataSetChanged();
                    if (isFirst) {
                        // Only a new search jumps back to the top; appended pages keep the current
                        // scroll position.
                        mListView.setSelection(0);
                    }
                }
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
                mPullRefreshListView.onRefreshComplete();
                // Undoes the page advance made by onPullUpToRefresh. For example, a failed pull-up
                // from page 2 to page 3 goes back to 2, while a failed reload at page 0 stays at 0
                // because of the guard.
                if (mCondition.getPageIndex() > 0)
                    mCondition.setPageIndex(mCondition.getPageIndex() - 1);
            }
        });
    }

    /**
     * Runs once per inflated row, so the findViewById lookups and the corner radius are not
     * repeated when a row is recycled.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imgCover = (CornersImageView) convertView.findViewById(R.id.pub_search_item_cover);
        holder.imgCover.setCornerRadius(10);
        holder.lblCode = (TextView) convertView.findViewById(R.id.pub_search_item_code);
        holder.lblDesc = (TextView) convertView.findViewById(R.id.pub_search_item_desc);
        holder.lblPrice = (TextView) convertView.findViewById(R.id.pub_search_item_price);
        holder.lblCreatedTime = (TextView) convertView.findViewById(R.id.pub_search_item_time);

        holder.lblMerName = (TextView) convertView.findViewById(R.id.pub_search_item_merName);
        holder.lblCollectCount = (TextView) convertView.findViewById(R.id.pub_search_item_lblCollectCount);
        holder.lblShareCount = (TextView) convertView.findViewById(R.id.pub_search_item_lblShareCount);
        return holder;
    }

    private final class ViewHolder {
        public CornersImageView imgCover;
        public TextView lblCode;
        public TextView lblDesc;
        public TextView lblPrice;
        public TextView lblCreatedTime;

        public TextView lblMerName;
        public TextView lblCollectCount;
        public TextView lblShareCount;
    }

    /**
     * Reads mProducts directly. getItem returns the position and getItemId always returns 0, so
     * code outside getView cannot use them to reach a product.
     */
    private final class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ListViewAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mProducts.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null convertView means a new row, which needs inflating and a holder; a recycled
            // row brings its holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.product_search_item, null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductDTO product = mProducts.get(position);
            render(product, position, holder);
            return convertView;
        }

        /**
         * Every property is set on every call, including text size and color, so a recycled row
         * never keeps the previous product's style or values.
         */
        private void render(ProductDTO product, int position, ViewHolder holder) {
            // A price of 0 means no listed price, so a grey "ask the merchant" prompt is shown
            // instead of a red price.
            if (product.getPrice() == 0) {
                holder.lblPrice.setTextSize(12);
                holder.lblPrice.setTextColor(Color.GRAY);
                holder.lblPrice.setText("价格询问商家");
            } else {
                holder.lblPrice.setTextSize(14);
                holder.lblPrice.setTextColor(Color.RED);
                holder.lblPrice.setText(product.getPriceStr());
            }
            holder.lblCode.setText("ID: " + product.getCode());
            holder.lblDesc.setText(product.getDescription());
            holder.lblCreatedTime.setText(product.getCreatedTimeStr());

            // The click handler reads the position from the tag at click time, so it always
            // matches the row's current product even after the row is recycled.
            holder.imgCover.setTag(position);
            holder.imgCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer indexPath = (Integer) view.getTag();
                    ProductDTO product = mProducts.get(indexPath);

                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("product", product);
                    intent.putExtra("pub", true);
                    mContext.startActivity(intent);
                }
            });
            String cover = product.cover();
            // When cover is null the image view is cleared, so a recycled row drops the previous
            // product's picture.
            if (cover != null) {
                String imageUrl = mImageServerUrl;
                // Load smaller images on low-memory devices
                if (mTotalMem < 1024) {
                    imageUrl += product.imagePartUrl(cover, 150, 80);
                } else {
                    imageUrl += product.imagePartUrl(cover, 200, null);
                }
                mImageLoader.displayImage(imageUrl, holder.imgCover, mDisplayImageOptions);
            } else {
                mImageLoader.displayImage(null, holder.imgCover, mDisplayImageOptions);
            }
            holder.lblMerName.setText(product.getMerName());
            // Same tag-based lookup as the cover, so the merchant opened matches the row's current
            // product.
            holder.lblMerName.setTag(position);
            holder.lblMerName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer indexPath = (Integer) view.getTag();
                    ProductDTO product = mProducts.get(indexPath);

                    Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    intent.putExtra("uid", product.getUid());
                    intent.putExtra("showGoStore", true);
                    mContext.startActivity(intent);
                }
            });
            // Null counts are shown as 0 rather than as "null".
            holder.lblCollectCount.setText("收藏: " + (product.getCollectCount() != null ? product.getCollectCount() : 0));
            holder.lblShareCount.setText("分享: " + (product.getShareCount() != null ? product.getShareCount() : 0));
        }
    }
}

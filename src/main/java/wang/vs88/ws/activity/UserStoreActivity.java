/*
 * Shows one user's store as a paged product list, either the signed-in user's own store or another
 * user's store picked by the launching Intent, with actions to view, edit, delete, collect, share,
 * look up by ID and clear all products. init works out whose store it is, builds the query
 * condition and calls search, which posts the condition as JSON and appends the returned page to
 * mProducts; the adapter then draws rows from that list. mProducts, mCondition and mIndexPath are
 * shared by the row click handlers, the popup menus, the search callbacks and onActivityResult, so
 * each of them reads what the others last wrote. Pull-down reloads from page 0 and pull-up asks
 * for the next page.
 */
package wang.vs88.ws.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductCollectDTO;
import wang.vs88.ws.entity.UserPrdCondDTO;
import wang.vs88.ws.entity.UserProductDTO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.ShareProductToWeiXin;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CustomPopupMenu;
import wang.vs88.ws.view.PromptInput;

public class UserStoreActivity extends AbstractActivity {

    /**
     * Caches the row's child views so a recycled row is not searched with findViewById again; one
     * holder is created per inflated row and kept in the row's tag.
     */
    private final class ViewHolder {
        public Button btnMore;
        public Button btnShare;
        public ImageView imgCover;
        public TextView lblCode;
        public TextView lblCollectCount;
        public TextView lblCreatedTime;
        public TextView lblDesc;
        public TextView lblPrice;
        public TextView lblShareCount;
    }

    /**
     * Draws rows straight from mProducts, so any change to that list must be followed by
     * notifyDataSetChanged before the list is drawn again.
     */
    private final class ListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(context);

        public ListViewAdapter() {
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Refreshes only the price and description of the row on screen, without rebinding the
         * whole list. The child index is worked out from mIndexPath, not from position: with
         * mIndexPath 7 and first visible position 5, child 7 - 5 + 1 = 3 is updated.
         */
        public void updateView(int position) {
            UserProductDTO product = mProducts.get(position);

            // +1 跳过下拉刷新的头部视图
            int childIndex = mIndexPath - mListView.getFirstVisiblePosition() + 1;
            View view = mListView.getChildAt(childIndex);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.lblPrice.setText("价格: " + product.getPriceStr());
            holder.lblDesc.setText(product.getDescription());
        }

        /**
         * Reuses convertView when the list offers one and creates a new holder only for a newly
         * inflated row, so render always gets a holder that matches the view.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.user_prd_item, null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserProductDTO product = mProducts.get(i);
            render(product, i, holder);
            return convertView;
        }

        /**
         * Rebinds every field and listener on each call, because a recycled row may still carry
         * the tags and data of a different product.
         */
        private void render(UserProductDTO product, int position, ViewHolder holder) {
            holder.lblPrice.setText("价格: " + product.getPriceStr());
            holder.lblCode.setText("ID: " + product.getCode());
            holder.lblDesc.setText(product.getDescription());
            holder.lblCreatedTime.setText(product.getCreatedTimeStr());

            // The click handler reads the position from the tag when it fires, not from the
            // captured parameter, so a recycled view opens whatever product it shows at that
            // moment.
            holder.imgCover.setTag(position);
            holder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer position = (Integer) view.getTag();
                    UserProductDTO product = mProducts.get(position);
                    Intent intent = new Intent(UserStoreActivity.this, ProductDetailActivity.class);
                    intent.putExtra("product", product);
                    intent.putExtra("isSelf", isMyStore);
                    startActivity(intent);
                }
            });

            // A product with no cover still goes through displayImage with a null URL, so a
            // recycled row does not keep showing the previous product's picture.
            String cover = product.cover();
            if (cover != null) {
                String imageUrl = mImageServerUrl;
                // When UIUtil.getTotalMem reports less than 1024, a smaller image (150, with 80 as
                // the third argument) is requested; otherwise 200 with null.
                if (mTotalMem < 1024)
                    imageUrl += product.imagePartUrl(cover, 150, 80);
                else
                    imageUrl += product.imagePartUrl(cover, 200, null);

                mImageLoader.displayImage(imageUrl, holder.imgCover, mDisplayImageOptions);
            } else {
                mImageLoader.displayImage(null, holder.imgCover, mDisplayImageOptions);
            }

            holder.btnMore.setTag(position);
            // The label is set only for the owner's store; isMyStore does not change after init,
            // so recycled rows never need it set back.
            if (isMyStore) {
                holder.btnMore.setText("更多");
            }

            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mIndexPath records which row opened the menu; the Edit and Delete handlers
                    // and onActivityResult all read it later.
                    mIndexPath = (Integer) view.getTag();
                    if (isMyStore) {
                        mMoreOptMenu.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
                        mMoreOptMenu.setFocusable(true);
                        mMoreOptMenu.update();
                    } else {
                        // On someone else's store the button copies this product's id, price and
                        // description into a collect request with source 2 and opens the collect
                        // screen, with no popup in between.
                        UserProductDTO product = mProducts.get(mIndexPath);
                        ProductCollectDTO collect = new ProductCollectDTO();
                        collect.setParentId(product.getId());
                        collect.setPrice(product.getPrice());
                        collect.setDescription(product.getDescription());
                        collect.setSource(2);

                        Intent intent = new Intent(UserStoreActivity.this, ProductCollectActivity.class);
                        intent.putExtra("collect", collect);
                        startActivity(intent);
                    }
                }
            });

            holder.btnShare.setTag(position);
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is copied into a final local so the confirm callback, which
                    // runs later, still shares the row that was tapped.
                    final Integer indexPath = (Integer) view.getTag();
                    UIUtil.confirm(context, "确定分享", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            UserProductDTO product = mProducts.get(indexPath);
                            new ShareProductToWeiXin(context, product);
                        }
                    });
                }
            });

            // Both counters are hidden on every row, whatever the product holds.
            holder.lblCollectCount.setVisibility(View.GONE);
            holder.lblShareCount.setVisibility(View.GONE);
        }

    }

    private static int REQUEST_CODE_EDIT = 1;
    /**
     * Gson needs the full generic type to turn a response into List<UserProductDTO>; a plain
     * List.class would lose the element type.
     */
    private static Type ResultType = new TypeToken<List<UserProductDTO>>(){}.getType();

    private Button mBtnMenu;
    private PromptInput mCodeInput;

    /** 查询条件 */
    private UserPrdCondDTO mCondition;

    private DisplayImageOptions mDisplayImageOptions;

    private ImageLoader mImageLoader;

    private String mImageServerUrl;

    /** 菜单的位置 */
    private Integer mIndexPath;
    /**
     * Decides which search endpoint is used, whether owner-only menu items appear and what the
     * More button does.
     */
    private boolean isMyStore;
    private ListView mListView;

    private ListViewAdapter mListViewAdapter;

    private CustomPopupMenu mMoreOptMenu;

    private PullToRefreshListView mPullRefreshListView;

    /** 右侧菜单 */
    private PopupMenu mRightMenu;

    private UserSessionVO mSessionVO;

    /**
     * Read once in init; render uses it to pick the image size for every row.
     */
    private int mTotalMem;
    /** 用户ID */
    private String mUid;

    /** 产品列表 */
    private List<UserProductDTO> mProducts = new ArrayList<UserProductDTO>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init(R.layout.activity_user_store, R.id.ustore_layout, true);

        init();
    }

    /**
     * The order below matters: the nav bar button must exist before initRightPopupMenu anchors to
     * it, and the list, code dialog and condition must be ready before search, whose success
     * callback uses all three.
     */
    private void init() {
        mSessionVO = UserModel.getUserSessionVO();
        Intent intent = getIntent();
        isMyStore = intent.getBooleanExtra("isMyStore", false);
        if (isMyStore) {
            mUid = mSessionVO.getId();
            title("我的店铺");
        } else {
            // An empty or missing uid falls back to the signed-in user's own store, so isMyStore
            // is set to true even though the Intent said otherwise.
            mUid = intent.getStringExtra("uid");
            if (StringUtils.isEmpty(mUid)) {
                isMyStore = true;
                mUid = mSessionVO.getId();
                title("我的店铺");
            } else {
                String storeName = intent.getStringExtra("storeName");
                if (StringUtils.isEmpty(storeName)) {
                    // A store with no name in the Intent still gets a fixed default title.
                    storeName = "未命名店铺";
                }
                title(storeName);
            }
        }

        mImageServerUrl = BaseDataModel.getImageServerUrl();
        mImageLoader = UIUtil.getImageLoader(context);
        mDisplayImageOptions = UIUtil.getProductImageOptionsBuilder().build();
        mTotalMem = UIUtil.getTotalMem();

        initMoreOptMenu();
        initListView();
        initNavBar();
        initCodeDialog();
        initRightPopupMenu();
        initCondition();
        // The first load passes true, so the request is not quiet, the list is replaced and an
        // empty result shows the empty-store text.
        search(true);
    }

    private void initListView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ustore_pullrefresh);

        // Pulling is turned off until search has seen a first page and chosen the mode it allows.
        mPullRefreshListView.setMode(Mode.DISABLED);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后刷新时间：" + label);
                // Pull-down starts again from page 0 and empties the list before sending, so
                // search(false) appends onto an empty list.
                mCondition.setPageIndex(0);
                mProducts.clear();
                mListViewAdapter.notifyDataSetChanged();
                search(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index goes up before the request; the failure callback in search takes
                // it back down so a failed page can be asked for again.
                mCondition.setPageIndex(mCondition.getPageIndex() + 1);
                search(false);
            }

        });

        mListView = mPullRefreshListView.getRefreshableView();
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);
    }

    private void initMoreOptMenu() {
        // The popup only offers the owner's Edit and Delete actions; it is shown by the More
        // button of the row that set mIndexPath.
        mMoreOptMenu = new CustomPopupMenu(context, true, UIUtil.sp2px(context, 200));

        mMoreOptMenu.addItem("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMoreOptMenu.dismiss();
                // The edit screen is started for a result so onActivityResult can swap the edited
                // product back into the same index.
                UserProductDTO product = mProducts.get(mIndexPath);
                Intent intent = new Intent(UserStoreActivity.this, UserPrdEditActivity.class);
                intent.putExtra("product", product);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });

        mMoreOptMenu.addItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMoreOptMenu.dismiss();
                UIUtil.confirm(context, "确定删除？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The product is read when the user confirms, and kept final so success
                        // removes that same object even if rows have moved before the server
                        // answers.
                        final UserProductDTO product = mProducts.get(mIndexPath);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("id", product.getId());
                        params.put("source", product.getSource());
                        RequestClient<Object> client = new RequestClient<Object>("/uprd/remove", "POST", Object.class, context);
                        client.request(params, new RequestClient.ResponseCallback<Object>() {
                            @Override
                            public void success(Object data) {
                                // Removes the product that was confirmed, wherever its row is now.
                                mProducts.remove(product);
                                mListViewAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void failure(JsonResultModel<Object> result) {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 查询商品
     */
    private void search(final boolean isFirst) {
        // The owner's store uses its own endpoint; both endpoints get the same condition JSON,
        // which carries the uid.
        String strUrl = "/uprd/search";
        if (isMyStore)
            strUrl = "/uprd/searchBySelf";

        RequestClient<List<UserProductDTO>> client = new RequestClient<List<UserProductDTO>>(strUrl, "POST", ResultType, context);
        client.setQuite(!isFirst);
        client.request(new Gson().toJson(mCondition), new RequestClient.ResponseCallback<List<UserProductDTO>>() {
            @Override
            public void success(List<UserProductDTO> data) {
                mPullRefreshListView.onRefreshComplete();
                // The ID filter is cleared after each answer, so a following pull-up or pull-down
                // asks without it.
                mCondition.setCode(null);
                // Closes the ID dialog in case this search came from it; every search path reaches
                // this line on success.
                mCodeInput.dismiss();

                if (isFirst) {
                    mProducts.clear();
                }

                if (data != null && !data.isEmpty()) {
                    for (UserProductDTO product : data) {
                        mProducts.add(product);
                    }
                    // A full page suggests more may follow, so pull-up is allowed as well. With
                    // page size 15, 15 results gives BOTH and 9 results gives pull-down only.
                    if (data.size() == mCondition.getPageSize().intValue())
                        mPullRefreshListView.setMode(Mode.BOTH);
                    else
                        mPullRefreshListView.setMode(Mode.PULL_FROM_START);

                    mListViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty first load shows the empty-store text and turns pulling off; an
                    // empty later page only stops pull-up, leaving the rows already loaded.
                    if (isFirst) {
                        TextView emptyView = new TextView(context);
                        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                        emptyView.setText("店铺空空如也～");
                        mPullRefreshListView.setEmptyView(emptyView);
                        mPullRefreshListView.setMode(Mode.DISABLED);
                    } else {
                        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
                mPullRefreshListView.onRefreshComplete();
                // Takes back the increment made by pull-up; the check keeps the index from
                // dropping below 0 when page 0 fails.
                if (mCondition.getPageIndex() > 0)
                    mCondition.setPageIndex(mCondition.getPageIndex() - 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit flow is handled, and only when the edit screen returned an Intent; the
        // product in it replaces the entry at mIndexPath, the row chosen before editing.
        if (requestCode == REQUEST_CODE_EDIT) {
            if (data != null) {
                UserProductDTO product = (UserProductDTO) data.getSerializableExtra("product");
                mProducts.set(mIndexPath, product);
                mListViewAdapter.updateView(mIndexPath);
            }
        }
    }

    /**
     * Looks up each child view of a user_prd_item row once; getView keeps the holder in the row's
     * tag for reuse.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imgCover = (ImageView) convertView.findViewById(R.id.user_prd_item_imgCover);
        holder.lblCode = (TextView) convertView.findViewById(R.id.user_prd_item_lblCode);
        holder.lblDesc = (TextView) convertView.findViewById(R.id.user_prd_item_lblDesc);
        holder.lblPrice = (TextView) convertView.findViewById(R.id.user_prd_item_lblPrice);
        holder.lblCreatedTime = (TextView) convertView.findViewById(R.id.user_prd_item_lblTime);
        holder.btnShare = (Button) convertView.findViewById(R.id.user_prd_item_btnShare);
        holder.btnMore = (Button) convertView.findViewById(R.id.user_prd_item_btnExt);
        holder.lblCollectCount = (TextView) convertView.findViewById(R.id.user_prd_item_lblCollectCount);
        holder.lblShareCount = (TextView) convertView.findViewById(R.id.user_prd_item_lblShareCount);

        return holder;
    }

    private void initNavBar() {
        // The returned button is kept because initRightPopupMenu anchors its PopupMenu to it, so
        // this must run first.
        mBtnMenu = mNavBar.setRightButton("菜单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRightMenu.show();
            }
        });
    }

    /** 初始化右边菜单 */
    private void initRightPopupMenu() {
        PopupMenu menu = new PopupMenu(context, mBtnMenu);
        // Add and Clear are offered only in the user's own store; the order values 0, 2, 3 and 4
        // place Add first and Clear last.
        if (isMyStore) {
            menu.getMenu().add(Menu.NONE, R.id.user_store_menu_add, 0, "发布产品");
            menu.getMenu().add(Menu.NONE, R.id.user_store_menu_clear, 4, "清空产品");
        }
        menu.getMenu().add(Menu.NONE, R.id.user_store_menu_all, 2, "全部产品");
        menu.getMenu().add(Menu.NONE, R.id.user_store_menu_queryByCode, 3, "按ID查询");

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.user_store_menu_add:
                        onAddProduct();
                        break;
                    case R.id.user_store_menu_all:
                        onQueryAll();
                        break;
                    case R.id.user_store_menu_queryByCode:
                        onQueryByCode();
                        break;
                    case R.id.user_store_menu_clear:
                        onRemoveAll();
                        break;
                }
                // Returns false for every item.
                return false;
            }
        });
        mRightMenu = menu;
    }

    private void initCodeDialog() {
        mCodeInput = new PromptInput(context);
        mCodeInput.setTitle("根据ID查询");
        mCodeInput.setHint("请输入产品ID");
        // The ID search starts from a new condition, so earlier paging is dropped and page 0 is
        // asked for with only the typed code added.
        mCodeInput.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCondition();
                mCondition.setCode(mCodeInput.getInputText());
                search(true);
            }
        });
    }

    /** 发布产品 */
    private void onAddProduct() {
        // Started without a result, so a newly published product shows only after a later search.
        Intent intent = new Intent(this, UserPrdEditActivity.class);
        startActivity(intent);
    }

    /** 所有产品 */
    private void onQueryAll() {
        // A new condition drops any page index, so the whole list is loaded again from page 0.
        initCondition();
        search(true);
    }

    private void onQueryByCode() {
        mCodeInput.show();
    }

    /** 清空产品 */
    private void onRemoveAll() {
        UIUtil.confirm(context, "确定清空店铺产品？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sends a GET with an empty body; on success the local list is cleared
                        // without another search.
                        RequestClient<Object> client = new RequestClient<Object>("/uprd/clear", "GET", Object.class, context);
                        client.request("", new RequestClient.ResponseCallback<Object>() {
                            @Override
                            public void success(Object data) {
                                UIUtil.toast(context, "您的店铺已经清空");
                                mProducts.clear();
                                mListViewAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void failure(JsonResultModel<Object> result) {

                            }
                        });
                    }
                });
    }

    /**
     * Builds a fresh condition with page 0, 15 per page and the store owner's uid; callers replace
     * any earlier condition this way before a first-page search.
     */
    private void initCondition() {
        mCondition = new UserPrdCondDTO();
        mCondition.setPageIndex(0);
        mCondition.setPageSize(15);
        mCondition.setUid(mUid);
    }

}

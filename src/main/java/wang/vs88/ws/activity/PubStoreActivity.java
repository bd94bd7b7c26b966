/*
 * Shows a paged, pull-to-refresh list of one store's public products. With no "uid" extra the
 * store is the signed-in user's own; otherwise it is the store named by the intent. init wires the
 * list, the navigation menu and two input dialogs, builds a search condition, then calls search,
 * which posts the condition to /product/search and adds the results to mProducts. The pull
 * gestures move the condition's page index before calling search again. A row's more-button
 * records its row in mIndexPath, which the edit and delete actions and onActivityResult then read.
 * mIsMyStore decides which menu items and row actions appear, and whether the sync dialog lowers
 * or raises prices.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductCollectDTO;
import wang.vs88.ws.entity.ProductConditionDTO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.RequestClient.ResponseCallback;
import wang.vs88.ws.util.ShareProductToWeiXin;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CustomPopupMenu;
import wang.vs88.ws.view.PromptInput;

public class PubStoreActivity extends AbstractActivity {

	/**
	 * True when the intent carried no uid, meaning the store shown is the session user's; set once
	 * in init and read by the menus, row buttons and sync dialog.
	 */
	private boolean mIsMyStore = false;

	/**
	 * Current search request; initCondition replaces it whole, the pull listeners move its page
	 * index, and search rolls that index back on failure.
	 */
	private ProductConditionDTO mCondition;
	private String mUid;
	/**
	 * Backing list for the adapter; first loads and pull-down clear it, pull-up pages append to
	 * it, and every row action addresses it by index.
	 */
	private List<ProductDTO> mProducts = new ArrayList<ProductDTO>(0);

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private String mImageServerUrl;
	private int mTotalMem;

	/**
	 * Generic list type handed to RequestClient for search results, needed because a class literal
	 * cannot express List<ProductDTO>.
	 */
	private static Type ResultType = new TypeToken<List<ProductDTO>>() {
	}.getType();
	/**
	 * Request code for the edit screen; onActivityResult only acts on results carrying it.
	 */
	private static int REQUEST_CODE_EDIT = 1;

	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private ListViewAdapter mListViewAdapter;

	private CustomPopupMenu mMoreOptMenu;
	/**
	 * Position of the row whose more-button was last tapped; the edit and delete menu items and
	 * onActivityResult all read it after that tap.
	 */
	private Integer mIndexPath;

	private Button mBtnMenu;
	private PopupMenu mRightMenu;

	private PromptInput mCodeInput;
	private PromptInput mCopyPriceInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_pub_store, R.id.pstore_layout, true);
		init();
	}

	private void init() {
		mImageServerUrl = BaseDataModel.getImageServerUrl();
		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getProductImageOptionsBuilder().build();
		mTotalMem = UIUtil.getTotalMem();

		Intent intent = this.getIntent();
		mUid = intent.getStringExtra("uid");
		// An empty or absent uid means the user's own store; the session id then becomes the uid
		// so searches, the merchant-info screen and the sync request still name a store.
		if (StringUtils.isEmpty(mUid)) {
			mIsMyStore = true;
			mUid = UserModel.getUserSessionVO().getId();
			super.title("公开店铺");
		} else {
			String storeName = intent
					.getStringExtra("storeName");
			if (StringUtils.isEmpty(storeName))
				storeName = "未命名店铺";
			super.title(storeName);
		}
		initMoreOptMenu();

		// Order matters: the list view and code dialog must exist before search runs because its
		// callbacks use both, and the nav bar button must exist before initRightPopupMenu anchors
		// its PopupMenu to it.
		initListView();
		initNavBar();
		initCodeDialog();
		initPriceInput();
		initRightPopupMenu();
		initCondition();
		search(true);
	}

	/**
	 * isFirst marks a fresh load: the request shows progress, success clears mProducts, and an
	 * empty result installs the empty-view text and disables pulling; false marks a pull-up page
	 * that is appended.
	 */
	private void search(final boolean isFirst) {
		RequestClient<List<ProductDTO>> client = new RequestClient<List<ProductDTO>>(
				"/product/search", "POST", ResultType, context);
		client.setQuite(!isFirst);
		client.request(new Gson().toJson(mCondition),
				new ResponseCallback<List<ProductDTO>>() {

					@Override
					public void success(List<ProductDTO> data) {
						mPullRefreshListView.onRefreshComplete();
						// Clears any code filter once results arrive, so later pages from this
						// condition search without it; the code dialog is closed only here, so it
						// stays open when a code search fails.
						mCondition.setCode(null);
						mCodeInput.dismiss();

						if (isFirst)
							mProducts.clear();
						if (data == null || data.isEmpty()) {
							if (isFirst) {
								TextView emptyView = new TextView(context);
								emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
								emptyView.setText("没有查询到数据～");
								mPullRefreshListView.setEmptyView(emptyView);
								mPullRefreshListView
										.setMode(Mode.DISABLED);
								mListViewAdapter.notifyDataSetChanged();
							} else {
								mPullRefreshListView
										.setMode(Mode.PULL_FROM_START);
							}
						} else {
							for (ProductDTO product : data) {
								mProducts.add(product);
							}
							// A full page suggests more may follow, so both pull directions are
							// enabled; a short page allows only pull-down. With the page size of
							// 15, 15 results enable pull-up and 7 do not.
							if (data.size() == mCondition.getPageSize())
								mPullRefreshListView.setMode(Mode.BOTH);
							else
								mPullRefreshListView
										.setMode(Mode.PULL_FROM_START);
							mListViewAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(JsonResultModel<Object> result) {
						mPullRefreshListView.onRefreshComplete();
						// Undoes the increment made in onPullUpToRefresh so the same page is
						// requested next time; index 0 is never decremented.
						if (mCondition.getPageIndex() > 0)
							mCondition.setPageIndex(mCondition.getPageIndex() - 1);
					}
				});
	}
	
	private void initMoreOptMenu() {
		// 初始化更多选项菜单
		mMoreOptMenu = new CustomPopupMenu(context, true, UIUtil.sp2px(context, 200));
		mMoreOptMenu.addItem("编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mIndexPath was set by the more-button tap that opened this menu.
				ProductDTO product = mProducts.get(mIndexPath);  
                Intent intent = new Intent(PubStoreActivity.this,  
                		PubPrdEditActivity.class);  
                intent.putExtra("product", product);  
                startActivityForResult(intent, REQUEST_CODE_EDIT);  
			}
		});
		mMoreOptMenu.addItem("删除", new View.OnClickListener() {  
            public void onClick(View v) {  
            	UIUtil.confirm(context, "确定删除？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The product is read when deletion is confirmed and held in a final
						// local, so the success callback removes that object rather than whatever
						// then sits at mIndexPath.
						final ProductDTO product = mProducts.get(mIndexPath);
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("id", product.getId());
						RequestClient<Object> client = new RequestClient<Object>(
								"/product/remove", "POST", Object.class, context);
						client.request(params, new ResponseCallback<Object>() {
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

	private void initListView() {
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.pstore_pullrefresh);
		// Pulling starts disabled; search enables the allowed modes once results arrive.
		mPullRefreshListView.setMode(Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后刷新时间：" + label);
				// Pull-down restarts at the first page and empties the list at once, before the
				// request returns.
				mCondition.setPageIndex(0);
				mProducts.clear();
				mListViewAdapter.notifyDataSetChanged();
				search(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page index moves forward before the request and is rolled back if the
				// request fails.
				mCondition.setPageIndex(mCondition.getPageIndex() + 1);
				search(false);
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // A result for the edit request that carries data replaces the row at mIndexPath with the
        // returned product; a null data intent leaves the list unchanged.
        if (requestCode == REQUEST_CODE_EDIT) {  
            if (data == null)  
                return;  
            ProductDTO product = (ProductDTO) data.getSerializableExtra("product"); 
            mProducts.set(mIndexPath, product);
            // Redraws only that row's visible view instead of notifying the whole adapter.
            mListViewAdapter.updateView(mIndexPath);
        }  
    }  

	/**
	 * Adapter over mProducts using the view-holder pattern; row buttons store their position as a
	 * view tag and read it back when clicked.
	 */
	private final class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ListViewAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mProducts.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the product; code here reads mProducts directly
			// instead.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		public void updateView(int position) {
			ProductDTO product = mProducts.get(position);
			// Child index is mIndexPath minus the first visible position plus the header row; for
			// example mIndexPath 5 with first visible position 3 gives child 3.
			int visiblePosition = mListView.getFirstVisiblePosition();
			// +1 accounts for the pull-to-refresh header row
			View convertView = mListView.getChildAt(mIndexPath - visiblePosition + 1);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.lblPrice.setText("价格: " + product.getPriceStr());
			holder.lblDesc.setText(product.getDescription());
		}
		
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A recycled view keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_prd_item, null);
				holder = createViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ProductDTO product = mProducts.get(i);
			render(product, i, holder);

			return convertView;
		}

		/**
		 * Fills one row and rebinds every listener, with positions stored as tags because a
		 * recycled view is bound to different rows over time.
		 */
		private void render(ProductDTO product, int position, ViewHolder holder) {
			holder.lblPrice.setText("价格: " + product.getPriceStr());
			holder.lblCode.setText("ID: " + product.getCode());
			holder.lblDesc.setText(product.getDescription());
			holder.lblCreatedTime.setText(product.getCreatedTimeStr());
			holder.imgCover.setTag(position);
			holder.imgCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Integer position = (Integer) view.getTag();
					ProductDTO product = mProducts.get(position);
					Intent intent = new Intent(PubStoreActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("product", product);
					intent.putExtra("pub", true);
					startActivity(intent);
				}
			});

			// The image URL is the server prefix plus a part URL from the cover; when the figure
			// from UIUtil.getTotalMem is below 1024 the part uses arguments 150 and 80, otherwise
			// 200 and null.
			String cover = product.cover();
			if (cover != null) {
				String imageUrl = mImageServerUrl;
				if (mTotalMem < 1024)
					imageUrl += product.imagePartUrl(cover, 150, 80);
				else
					imageUrl += product.imagePartUrl(cover, 200, null);
				mImageLoader.displayImage(imageUrl, holder.imgCover,
						mDisplayImageOptions);
			} else {
				mImageLoader.displayImage(null, holder.imgCover, mDisplayImageOptions);
			}

			holder.btnMore.setTag(position);
			// The text is set only for the own store; other stores keep the layout's text.
			if (mIsMyStore)
					holder.btnMore.setText("更多");
			holder.btnMore
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Own store: the recorded row is used by the edit/delete menu shown
							// over the activity layout. Other stores: a collect request copying
							// parent id, price and description is built and the collect screen
							// opened.
							mIndexPath = (Integer) view.getTag();
							if (mIsMyStore) {
								mMoreOptMenu.show(layout);
							} else {
								ProductDTO product = mProducts.get(mIndexPath);
								ProductCollectDTO collect = new ProductCollectDTO();
								collect.setParentId(product.getId());
								collect.setPrice(product.getPrice());
								collect.setDescription(product.getDescription());
								// The same source value 3 that the sync request sends for another
								// store's products.
								collect.setSource(3);
								Intent intent = new Intent(PubStoreActivity.this, ProductCollectActivity.class);
								intent.putExtra("collect", collect);
								startActivity(intent);
							}
						}
					});

			holder.btnShare.setTag(position);
			holder.btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The row is captured at tap time and read again after the user confirms.
					final Integer indexPath = (Integer) view.getTag();
					UIUtil.confirm(context, "确定分享", new DialogInterface.OnClickListener() { 
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							ProductDTO product = mProducts.get(indexPath);
							new ShareProductToWeiXin(context, product);
						}
					});
				}
			});
			// A null count is shown as 0.
			holder.lblCollectCount.setText("收藏: " + (product.getCollectCount() != null ? product.getCollectCount() : 0));
			holder.lblShareCount.setText("分享: " + (product.getShareCount() != null ? product.getShareCount() : 0));
		}
	}

	/**
	 * Looks up each row widget once so getView can cache them in the view's tag.
	 */
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.imgCover = (ImageView) convertView
				.findViewById(R.id.user_prd_item_imgCover);
		holder.lblCode = (TextView) convertView
				.findViewById(R.id.user_prd_item_lblCode);
		holder.lblDesc = (TextView) convertView
				.findViewById(R.id.user_prd_item_lblDesc);
		holder.lblPrice = (TextView) convertView
				.findViewById(R.id.user_prd_item_lblPrice);
		holder.lblCreatedTime = (TextView) convertView
				.findViewById(R.id.user_prd_item_lblTime);
		holder.btnShare = (Button) convertView
				.findViewById(R.id.user_prd_item_btnShare);
		holder.btnMore = (Button) convertView
				.findViewById(R.id.user_prd_item_btnExt);
		holder.lblCollectCount = (TextView) convertView.findViewById(R.id.user_prd_item_lblCollectCount);
		holder.lblShareCount = (TextView) convertView.findViewById(R.id.user_prd_item_lblShareCount);
		return holder;
	}

	/**
	 * Cached row widgets, stored as the tag of each inflated row view.
	 */
	private final class ViewHolder {
		public ImageView imgCover;
		public TextView lblCode;
		public TextView lblDesc;
		public TextView lblPrice;
		public TextView lblCreatedTime;
		public Button btnShare;
		public Button btnMore;
		public TextView lblCollectCount;
		public TextView lblShareCount;
	}

	private void initNavBar() {
		// The returned button is kept so initRightPopupMenu can anchor its PopupMenu to it.
		mBtnMenu = super.mNavBar.setRightButton("菜单",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mRightMenu.show();
					}
				});
	}

	private void initRightPopupMenu() {
		PopupMenu menu = new PopupMenu(context, mBtnMenu);
		// Publishing is offered only in the own store; the order arguments 0 to 5 fix the display
		// order.
		if (mIsMyStore) {
			menu.getMenu().add(Menu.NONE, R.id.pub_store_menu_add, 0, "发布产品");
		}
		menu.getMenu().add(Menu.NONE, R.id.pub_store_menu_search, 1, "高级搜索");
		menu.getMenu().add(Menu.NONE, R.id.pub_store_menu_queryByCode, 2, "按ID查询");
		menu.getMenu().add(Menu.NONE, R.id.pub_store_menu_all, 3, "全部产品");
		menu.getMenu().add(Menu.NONE, R.id.pub_store_menu_info, 4, "商家资料");
		// Only the label depends on mIsMyStore; both labels open the same sync dialog.
		menu.getMenu()
				.add(0, R.id.pub_store_menu_syncToPriv, 5,
						(mIsMyStore ? "同步到私人店铺" : "同步到我的店铺"));
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
				case R.id.pub_store_menu_add:
					onAddProduct();
					break;
				case R.id.pub_store_menu_all:
					onQueryAll();
					break;
				case R.id.pub_store_menu_queryByCode:
					onQueryByCode();
					break;
				case R.id.pub_store_menu_info:
					// This intent variable is reused by the search case below, since all cases of
					// a switch share one scope.
					Intent intent = new Intent(PubStoreActivity.this,
							MerchantInfoActivity.class);
					intent.putExtra("uid", mUid);
					intent.putExtra("showGoStore", false);
					startActivity(intent);
					break;
				case R.id.pub_store_menu_search:
					 intent = new Intent(PubStoreActivity.this,
							ProductConditionActivity.class);
					intent.putExtra("uid", mUid);
					startActivity(intent);
					break;
				case R.id.pub_store_menu_syncToPriv:
					mCopyPriceInput.show();
					break;
				}
				// Returning false reports the click as not consumed; each handled action has
				// already run.
				return false;
			}
		});
		mRightMenu = menu;
	}

	private void initCodeDialog() {
		mCodeInput = new PromptInput(context);
		mCodeInput.setTitle("根据ID查询");
		mCodeInput.setHint("请输入产品ID");
		mCodeInput.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A code query starts from a fresh condition, resetting paging and any other
				// filter, then search(true) replaces the list.
				initCondition();
				mCondition.setCode(mCodeInput.getInputText());
				search(true);
			}
		});
	}

	private void initPriceInput() {
		mCopyPriceInput = new PromptInput(context);
		if (mIsMyStore) {
			mCopyPriceInput.setTitle("同步到我的私人店铺");
			mCopyPriceInput.setHint("0-100之间的整数");
			mCopyPriceInput.setMessage("可以按比例降低您的产品价格");
		} else {
			mCopyPriceInput.setTitle("一键收藏到我的店铺");
			mCopyPriceInput.setHint("0-100之间的整数");
			mCopyPriceInput.setMessage("可以按比例提高您的产品价格");
		}
		mCopyPriceInput.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String input = mCopyPriceInput.getInputText();
				// Accepts one to three digits only, so signs, decimals and empty input fail here;
				// values such as 250 pass the pattern and are caught by the range check.
				Pattern pattern = Pattern.compile("^[0-9]{1,3}$");
				if (!pattern.matcher(input).find()) {
					UIUtil.toast(context, "请输入正确的比例0-100之间");
				} else {
					Double priceScale = Double.parseDouble(input);
					if (priceScale < 0 || priceScale > 100) {
						UIUtil.toast(context, "请输入正确的比例0-100之间");
						return;
					}
					// The percentage becomes a multiplier: the own store lowers prices (20 gives
					// 0.8), other stores raise them (20 gives 1.2); 0 gives 1.0 either way.
					priceScale = priceScale / 100;
					if (mIsMyStore)
						priceScale = 1 - priceScale;
					else
						priceScale = 1 + priceScale;
					Map<String, Object> params = new HashMap<String, Object>();
					// The multiplier is sent as a string, with source 4 for the own store or 3
					// otherwise, and from naming the store's uid.
					params.put("priceScale", priceScale.toString());
					params.put("source", mIsMyStore ? 4 : 3);
					params.put("from", mUid);
					RequestClient<Object> client = new RequestClient<Object>("/uprd/syncToPrivStore", "POST", Object.class, context);
					client.request(params, new ResponseCallback<Object>() {
						@Override
						public void success(Object data) {
							// The dialog closes only on success; on failure it stays open with the
							// input intact.
							mCopyPriceInput.dismiss();
							UIUtil.toast(context, (mIsMyStore ? "" : "已收藏到您的店铺"));
						}
						@Override
						public void failure(JsonResultModel<Object> result) {
						}
					});
				}
			}
		});
	}

	private void onAddProduct() {
		// Started without a request code, so onActivityResult does not receive anything from this
		// screen.
		Intent intent = new Intent(this, PubPrdEditActivity.class);
		startActivity(intent);
	}

	private void onQueryAll() {
		// Drops all filters and the page position, then reloads from the first page.
		initCondition();
		search(true);
	}

	private void onQueryByCode() {
		mCodeInput.show();
	}

	/**
	 * Replaces the condition object, dropping any code or other filter; page 0, page size 15 and
	 * the store's uid are its only settings.
	 */
	private void initCondition() {
		mCondition = new ProductConditionDTO();
		mCondition.setPageIndex(0);
		mCondition.setPageSize(15);
		mCondition.setUid(mUid);
	}
}

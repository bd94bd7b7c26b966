/*
 * Shows one product passed in through the launching intent: a cover image, the price with collect
 * and share buttons, the product code, the description and a vertical list of detail pictures.
 * onCreate reads the product and shared lookup data from BaseDataModel, then render fills the
 * layout in one pass. When the intent flags the product as published, the same object is also kept
 * as a ProductDTO. That turns on the merchant header, fetched asynchronously from the server, and
 * the parameter rows built by renderProps. Each image URL is the image server address followed by
 * the product's partial URL for that picture name.
 */
package wang.vs88.ws.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.AbstractProduct;
import wang.vs88.ws.entity.MerchantInfoVO;
import wang.vs88.ws.entity.ProductBrandDTO;
import wang.vs88.ws.entity.ProductCollectDTO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.entity.ProductPicDTO;
import wang.vs88.ws.entity.ProductPropValueDTO;
import wang.vs88.ws.entity.ProductPropertyDTO;
import wang.vs88.ws.entity.ProductTypeDTO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.ShareProductToWeiXin;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CornersImageView;

public class ProductDetailActivity extends AbstractActivity {
	
	/**
	 * Same object as mProduct, set only when the "pub" extra is true and null otherwise; render
	 * uses that null to skip the merchant and parameter sections.
	 */
	private ProductDTO mPubProduct;
	private AbstractProduct mProduct;
	private LinearLayout mPropsView, mLayoutImages;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	/**
	 * Property definitions keyed by property id, used by renderProps to turn the product's
	 * property ids into names.
	 */
	private Map<String, ProductPropertyDTO> mPropMap;
	/**
	 * Property values keyed by value id, used to turn each listed value id into its display text.
	 */
	private Map<String, ProductPropValueDTO> mPropValueMap;
	private String mImageServerUrl;
	/**
	 * One square view per picture, filled in order by loadImages.
	 */
	private List<ImageView> mImageViews;
	private ImageView mIvCover;
	/**
	 * Stays null until the merchant request succeeds, so tapping the header before then does
	 * nothing.
	 */
	private MerchantInfoVO mMerchant;
	
	/* (non-Javadoc)
	 * @see wang.vs88.ws.activity.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_product_detail, R.id.pub_prd_layout, false);
		mImageServerUrl = BaseDataModel.getImageServerUrl();
		mImageLoader = UIUtil.getImageLoader(context);
		mDisplayImageOptions = UIUtil.getProductImageOptionsBuilder().build();
		mPropMap = BaseDataModel.getPropMap();
		mPropValueMap = BaseDataModel.getPropValueMap();
		Intent intent = getIntent();
		// The extra is cast without a check; the "pub" flag decides whether it may also be treated
		// as a ProductDTO.
		mProduct = (AbstractProduct) intent.getSerializableExtra("product");
		boolean pub = intent.getBooleanExtra("pub", false);
		if (pub) 
			mPubProduct = (ProductDTO) mProduct;
		// Built before render because loadImages indexes into this list.
		mImageViews = getImageViews(mProduct.picCount());
		render();
	}

	/**
	 * 呈现商品
	 */
	private void render() {
		// The cover is requested with 960 and 80 passed to imagePartUrl, while the detail pictures
		// use 760 and 80.
		String url = mImageServerUrl + mProduct.imagePartUrl(mProduct.cover(), 960, 80);
		mIvCover = (ImageView) findViewById(R.id.pub_prd_detail_ivCover);
		mIvCover.setAdjustViewBounds(true);
		// Both limits equal the screen width held in size, so with CENTER_CROP the cover fits
		// within a width-by-width square.
		mIvCover.setMaxWidth(size.width());
		mIvCover.setMaxHeight(size.width());
		mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.displayImage(url, mIvCover, mDisplayImageOptions);
		renderPriceView();
		TextView lblCode = (TextView) findViewById(R.id.product_detail_code);
		lblCode.setText("产品编号: " + mProduct.getCode());
		// The merchant header and parameter rows need fields that only a ProductDTO carries, so
		// they appear only for published products.
		if (mPubProduct != null) {
			renderMerchantHead();
			renderProps();
		}
		TextView lblDesc = (TextView) findViewById(R.id.product_detail_desc);
		lblDesc.setText(StringUtils.isEmpty(mProduct.getDescription()) ? "无描述信息" : mProduct.getDescription());
		if (mProduct.getPics() != null) {
			loadImages();
		}
	}
	
	/**
	 * 根据商家号获取商家信息
	 */
	private void renderMerchantHead() {
		LinearLayout headView = (LinearLayout) findViewById(R.id.product_detail_merchant);
		headView.setVisibility(View.VISIBLE);
		// The listener is attached before the request is sent, and it checks mMerchant because the
		// merchant data arrives later, on success.
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMerchant != null) {
					Intent intent = new Intent(ProductDetailActivity.this, MerchantInfoActivity.class);
					intent.putExtra("merchant", mMerchant);
					startActivity(intent);
				}
			}
		});
		TextView lblMerName = (TextView) findViewById(R.id.product_detail_merName);
		lblMerName.setText(mPubProduct.getMerName());
		final TextView lblMerDesc = (TextView) findViewById(R.id.product_detail_merDesc);
		// This placeholder stays in place if the request fails, because failure does nothing.
		lblMerDesc.setText("描述信息加载中...");
		RequestClient<MerchantInfoVO> client = new RequestClient<MerchantInfoVO>(
				"/merchant/getByUid", 
				"POST", 
				MerchantInfoVO.class, 
				context);
		Map<String, Object> params = new HashMap<String, Object>();
		// The merchant is looked up by the product's uid, not by a merchant id.
		params.put("uid", mProduct.getUid());
		client.request(params, new RequestClient.ResponseCallback<MerchantInfoVO>() {
			@Override
			public void success(MerchantInfoVO userInfo) {
				mMerchant = userInfo;
				CornersImageView ivIcon = (CornersImageView) findViewById(R.id.product_detail_ivIcon);
				ivIcon.setCornerRadius(8f);
				mImageLoader.displayImage(userInfo.getUserDetail().getIconUri(), 
						ivIcon, 
						UIUtil.getImageOptionsBuilder().build());
				// An empty description falls back to a fixed prompt text instead of leaving the
				// label blank.
				if (!StringUtils.isEmpty(userInfo.getMerchant().getDescription())) 
					lblMerDesc.setText(userInfo.getMerchant().getDescription());
				else 
					lblMerDesc.setText("这个商家很懒，没有填写签名");
			}
			@Override
			public void failure(JsonResultModel<Object> result) {
			}
		});
	}

	/**
	 * 渲染价格栏
	 */
	private void renderPriceView() {
		TextView lblPrice = (TextView) findViewById(R.id.pub_prd_details_lblPrice);
		lblPrice.setText(mProduct.getPriceStr());
		View btnCollect = findViewById(R.id.pub_prd_details_btnCollect);
		btnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the id, price and description into a new collect record and hands it to
				// ProductCollectActivity; the source is set to the fixed code 3.
				ProductCollectDTO collectDTO = new ProductCollectDTO();
				collectDTO.setParentId(mProduct.getId());
				collectDTO.setPrice(mProduct.getPrice());
				collectDTO.setDescription(mProduct.getDescription());
				collectDTO.setSource(3);
				Intent intent = new Intent(ProductDetailActivity.this, ProductCollectActivity.class);
				intent.putExtra("collect", collectDTO);
				startActivity(intent);
			}
		});
		View btnShare = findViewById(R.id.pub_prd_details_btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing runs only after the user confirms, and constructing ShareProductToWeiXin
				// is the whole action.
				UIUtil.confirm(context, "确定分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 分享到微信
						new ShareProductToWeiXin(context, mProduct);
					}});
			}
		});
	}
	
	/**
	 * 加载详情图片
	 */
	private void loadImages() {
		int index = 0;
		mLayoutImages = (LinearLayout) findViewById(R.id.product_detail_images);
		List<ProductPicDTO> pics = mProduct.getPics();
		String imageUrl = null;
		if (pics != null) {
			// Sorts the product's own list in place by ProductPicDTO's natural order, so the
			// pictures also keep that order on any later render.
			Collections.sort(pics);
			for (ProductPicDTO pic : pics) {
				imageUrl = mImageServerUrl + mProduct.imagePartUrl(pic.getName(), 760, 80);
				// index walks mImageViews in step with pics, so the list must hold at least as
				// many views as there are pictures; each URL is also shown in a fresh view that is
				// appended to the vertical image layout.
				mImageLoader.displayImage(imageUrl, mImageViews.get(index++), mDisplayImageOptions);
				ImageView imageView = createImageView();
				mImageLoader.displayImage(imageUrl, imageView, mDisplayImageOptions);
				mLayoutImages.addView(imageView);
			}
		}
	}
	
	/**
	 * 渲染产品参数
	 */
	private void renderProps() {
		// This must be assigned before any ParamListItem is created, because each item adds its
		// panel to this layout in its constructor; rows appear in creation order.
		mPropsView = (LinearLayout) findViewById(R.id.product_detail_props);
		new ParamListItem("一件代发", mPubProduct.getSingleDrop() ? "支持" : "不支持");
		ProductTypeDTO type = BaseDataModel.getProductType(mPubProduct.getTid());
		new ParamListItem("产品类型", type != null ? type.getName() : "未知");
		ProductBrandDTO brand = BaseDataModel.getBrand(mPubProduct.getBid());
		new ParamListItem("产品品牌", brand != null ? brand.getName() : "未知");
		// Props maps each property id to a list of value ids; any id missing from the lookup maps
		// is skipped silently.
		if (mPubProduct.getProps() != null) {
			if (!mPubProduct.getProps().isEmpty()) {
				Set<String> keySet = mPubProduct.getProps().keySet();
				for (String propId : keySet) {
					ProductPropertyDTO prop = mPropMap.get(propId);
					if (prop != null) {
						String propName = prop.getName();
						StringBuilder strValues = new StringBuilder("");
						List<String> vidArr = mPubProduct.getProps().get(propId);
						if (vidArr != null && !vidArr.isEmpty()) {
							for (String vid: vidArr) {
								ProductPropValueDTO value = mPropValueMap.get(vid);
								if (value != null) {
									strValues.append(value.getValue()).append("、");
								}
							}
							// Drops the separator after the last value: ids that map to 红 and 蓝
							// build "红、蓝、", which ends as "红、蓝". A known property with no
							// resolvable values still gets a row, with empty text.
							if (strValues.length() > 0 && strValues.charAt(strValues.length() - 1) == '、') {
								strValues.deleteCharAt(strValues.length() - 1);
							}
						}
						new ParamListItem(propName, strValues.toString());
					}
				}
			}
		}
	}
	
	/**
	 * 参数列表框
	 *
	 */
	private class ParamListItem {
		/**
		 * Each item is one horizontal row of fixed height, 20 sp converted to pixels. It holds a
		 * caption of fixed width 60 sp and a value that takes the remaining width through weight
		 * 1.
		 */
		public LinearLayout panel = new LinearLayout(context);
		public TextView lblCaption;
		public TextView lblText;
		public ParamListItem(String caption, String text) {
			panel.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 20));
			panel.setOrientation(LinearLayout.HORIZONTAL);
			mPropsView.addView(panel, layoutParams);
			// 参数名称
			lblCaption = new TextView(context);
			lblCaption.setText(caption + ":");
			lblCaption.setTextSize(14f);
			lblCaption.setTextColor(Color.BLACK);
			lblCaption.setGravity(Gravity.CENTER_VERTICAL);
			layoutParams = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 60), LinearLayout.LayoutParams.MATCH_PARENT);
			panel.addView(lblCaption, layoutParams);
			// 参数值
			lblText = new TextView(context);
			lblText.setText(text);
			lblText.setTextSize(14f);
			lblText.setTextColor(Color.BLACK);
			lblText.setGravity(Gravity.CENTER_VERTICAL);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight=1f;
			panel.addView(lblText, layoutParams);
		}
	}
	
	/**
	 * 创建图片视图
	 * @return
	 */
	private ImageView createImageView() {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setAdjustViewBounds(true);
		imageView.setMaxWidth(size.width());
		// The height may reach five times the screen width, so tall detail pictures keep their
		// aspect ratio under adjustViewBounds.
		imageView.setMaxHeight(size.width() * 5);
		return imageView;
	}
	/**
	 * 得到图片视图
	 * @param size 图片数量
	 * @return
	 */
	private List<ImageView> getImageViews(int size) {
		// The parameter size is the picture count, while this.size is the screen size field that
		// gives each view its square width and height.
		List<ImageView> images = new ArrayList<ImageView>();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(this.size.width(), this.size.width()));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			images.add(imageView);
		}
		return images;
	}

}

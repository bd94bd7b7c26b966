/*
 * Builds a vertical search form in code and opens PubSearchActivity with a ProductConditionDTO in
 * the "condition" extra. From top to bottom the form holds a product ID text field, a brand picker
 * backed by a sorted list popup, a product type picker, a container of property pickers and a
 * search button. The property pickers are rebuilt whenever a type is chosen. A search by ID sets
 * only the code, while doSearch gathers brand, type, selected property values and the uid passed
 * to the constructor. Brand, type and property lists all come from BaseDataModel, and the caller
 * places the view with addToView.
 */
package wang.vs88.ws.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.activity.PubSearchActivity;
import wang.vs88.ws.entity.ProductBrandDTO;
import wang.vs88.ws.entity.ProductConditionDTO;
import wang.vs88.ws.entity.ProductPropValueDTO;
import wang.vs88.ws.entity.ProductPropertyDTO;
import wang.vs88.ws.entity.ProductTypeDTO;
import wang.vs88.ws.entity.SelectItemData;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.slv.SortListView;
import wang.vs88.ws.view.slv.SortListWindow;

public class ProductConditionView extends LinearLayout {
	private SortListWindow mSortBrandWindow;
	private ConditionSelectView mSelectBrand;
	private ConditionSelectView mSelectType;
	private TextView mTxtSearch;
	private LinearLayout mDyCtrlContainer;
	private Context mContext;
	/**
	 * Optional user id, added to the search condition only when it is not empty.
	 */
	private String mUid;

	public ProductConditionView(Context context, String uid) {
		super(context);
		mContext = context;
		mUid = uid;
		initialize();
	}

	public void addToView(ViewGroup container){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(this, params);
	}

	private void initialize(){
		setOrientation(LinearLayout.VERTICAL);
		mTxtSearch = new EditText(mContext);
		mTxtSearch.setTextSize(14);
		mTxtSearch.setSingleLine(true);
		mTxtSearch.setHint("请输入产品ID");
		mTxtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mTxtSearch.setBackgroundResource(R.drawable.border_green);
		mTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles any editor action, not only the search key: non-empty text searches by
				// code, the field is cleared either way, and returning true consumes the action.
				UIUtil.hideSoftInput(mContext, v.getWindowToken());
				if(!StringUtils.isEmpty(v.getText()))
					queryByCode(v.getText().toString());
				v.setText("");
				return true;
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.sp2px(mContext, 40));
		params.setMargins(UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), 0);
		this.addView(mTxtSearch, params);
		// Views are added in call order, so the order of calls in initialize is the on-screen
		// order of the form.
		mSelectBrand = addSelectView(this, "产品品牌", false, false);
		// This listener refers to mSortBrandWindow before it is assigned; that works because the
		// listener runs only on a click, after the constructor has finished.
		mSelectBrand.setOnSelect(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSortBrandWindow.show();
			}
		});
		mSortBrandWindow = new SortListWindow(mContext, getBrandData(), this, "选择品牌");
		mSortBrandWindow.getSortListView().setOnSelect(new SortListView.OnSelect() {
			@Override
			public void select(SortListView sortListView, SelectItemData item) {
				mSortBrandWindow.hide();
				mSelectBrand.setSingleSelected(item, true);
			}
		});
		mSelectType = addSelectView(this, "产品类型", false, false);
		mSelectType.setData(getTypeData());
		mSelectType.setOnComplete(new SelectViewController.OnComplete() {
			@Override
			public void callback(List<SelectItemData> selectItems) {
				// Clearing the container on every completed type choice drops the old type's
				// property pickers and their selections; an empty selection leaves no property
				// pickers.
				mDyCtrlContainer.removeAllViews();
				if(selectItems != null && selectItems.size() > 0){
					SelectItemData typeData = selectItems.get(0);
					// The first selected item's value is used as the type id for looking up
					// properties.
					createPropControls(typeData.getValue());
				}
			}
		});
		mDyCtrlContainer = new LinearLayout(mContext);
		mDyCtrlContainer.setOrientation(LinearLayout.VERTICAL);
		this.addView(mDyCtrlContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		initSearchButton();
	}

	private void queryByCode(String code){
		ProductConditionDTO condition = new ProductConditionDTO();
		condition.setCode(code);
		Intent intent = new Intent(mContext, PubSearchActivity.class);
		intent.putExtra("condition", condition);
		mContext.startActivity(intent);
	}

	private void doSearch(){
		ProductConditionDTO condition = new ProductConditionDTO();
		if(mSelectBrand.getFirstSelected() != null){
			condition.setBid(mSelectBrand.getFirstSelected().getValue());
		}
		// Property values are collected only when a type is selected, since the property pickers
		// exist only after a type has been chosen.
		if(mSelectType.getFirstSelected() != null){
			List<String> tids = new ArrayList<>();
			tids.add(mSelectType.getFirstSelected().getValue());
			condition.setTids(tids);
			Map<String, List<String>> props = getProps();
			if(props != null && !props.isEmpty()){
				condition.setProps(props);
			}
		}
		if(!StringUtils.isEmpty(mUid)){
			condition.setUid(mUid);
		}
		// 跳转到搜索结果页
		Intent intent = new Intent(mContext, PubSearchActivity.class);
		intent.putExtra("condition", condition);
		mContext.startActivity(intent);
	}

	private void createPropControls(String tid){
		// One multi-select picker per property, tagged with the property id so getProps can group
		// selected values under it.
		List<ProductPropertyDTO> props = BaseDataModel.findPropByTid(tid);
		ConditionSelectView select;
		for(ProductPropertyDTO prop : props){
			select = addSelectView(mDyCtrlContainer, prop.getName(), true, false);
			select.setObjId(prop.getId());
			List<ProductPropValueDTO> values = prop.getValues();
			// A property with no values still gets a picker, but no data is set on it.
			if(values != null && !values.isEmpty()){
				List<SelectItemData> valueData = new ArrayList<>();
				SelectItemData item;
				for(ProductPropValueDTO value : values){
					item = new SelectItemData(value.getId(), value.getValue());
					valueData.add(item);
				}
				select.setData(valueData);
			}
		}
	}

	/**
	 * Each picker is 40sp tall with 10sp left, top and right margins and no bottom margin.
	 */
	private ConditionSelectView addSelectView(ViewGroup container, String caption, boolean multiSelect, boolean hasIcon){
		ConditionSelectView select = new ConditionSelectView(mContext, caption, multiSelect, hasIcon);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.sp2px(mContext, 40));
		params.setMargins(UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), 0);
		container.addView(select, params);
		return select;
	}

	private List<SelectItemData> getTypeData(){
		List<SelectItemData> list = new ArrayList<>();
		List<ProductTypeDTO> firstTypes = BaseDataModel.getProductTypes();
		SelectItemData item;
		// Keeps BaseDataModel's order and maps each type to an item of its id and name.
		for(ProductTypeDTO type : firstTypes){
			item = new SelectItemData(type.getId(), type.getName());
			list.add(item);
		}
		return list;
	}

	/**
	 * The brand list gives the order and the brand map supplies each entry; ids absent from the
	 * map are skipped, so a list of a and b with only b in the map yields just b.
	 */
	private List<SelectItemData> getBrandData(){
		Map<String, ProductBrandDTO> brandMap = BaseDataModel.getBrandMap();
		List<SelectItemData> list = new ArrayList<>();
		List<String> bids = new ArrayList<>();
		SelectItemData item;
		List<ProductBrandDTO> brands = BaseDataModel.getBrands();
		for(ProductBrandDTO brand : brands) bids.add(brand.getId());
		for(String bid : bids){
			ProductBrandDTO brand = brandMap.get(bid);
			if(brand != null){
				item = new SelectItemData(brand.getId(), brand.getName());
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Each picker with a selection adds its first selected value under its property id, and
	 * pickers with nothing selected add nothing. With no selections the map is empty and doSearch
	 * leaves props unset.
	 */
	private Map<String, List<String>> getProps(){
		Map<String, List<String>> props = new HashMap<>();
		for(int i = 0; i < mDyCtrlContainer.getChildCount(); i++){
			View child = mDyCtrlContainer.getChildAt(i);
			if(child instanceof ConditionSelectView){
				ConditionSelectView select = (ConditionSelectView)child;
				if(select.getFirstSelected() != null){
					// Pickers that share a property id append to the same list.
					if(!props.containsKey(select.getObjId())){
						props.put(select.getObjId(), new ArrayList<String>());
					}
					props.get(select.getObjId()).add(select.getFirstSelected().getValue());
				}
			}
		}
		return props;
	}

	private void initSearchButton(){
		Button btnSearch = new Button(mContext);
		btnSearch.setTextColor(Color.WHITE);
		btnSearch.setText("搜索");
		btnSearch.setTextSize(14);
		btnSearch.setGravity(Gravity.CENTER);
		btnSearch.setBackgroundResource(R.drawable.bg_green_corners);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.hideSoftInput(mContext, mTxtSearch.getWindowToken());
				// Text in the ID field takes precedence: the field is cleared, the ID search runs
				// only if the user confirms, and the brand, type and property choices are ignored.
				if(!StringUtils.isEmpty(mTxtSearch.getText())){
					final String code = mTxtSearch.getText().toString();
					mTxtSearch.setText("");
					UIUtil.confirm(mContext, "按产品编号" + code, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							queryByCode(code);
						}
					});
					return;
				}
				doSearch();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.sp2px(mContext, 40));
		params.setMargins(UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), UIUtil.sp2px(mContext, 10), 10);
		this.addView(btnSearch, params);
	}
}

/*
 * Lets the user upload a new public product or edit an existing one, chosen by whether the intent
 * carries a "product" extra. Brand and type are picked through selector views, and picking a type
 * rebuilds one selector row per property of that type. Saving validates the form, copies fields
 * and chosen property value ids into a ProductDTO and posts it as JSON to /product/add or
 * /product/update. For a new product the returned id starts the picture upload, and the picture
 * view's completion shows a success alert and closes the screen. An edit returns the updated
 * product as the activity result.
 */
package wang.vs88.ws.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.ProductBrandDTO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.entity.ProductPropValueDTO;
import wang.vs88.ws.entity.ProductPropertyDTO;
import wang.vs88.ws.entity.ProductTypeDTO;
import wang.vs88.ws.entity.SelectItemData;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.EditSelectView;
import wang.vs88.ws.view.PicturesView;
import wang.vs88.ws.view.SelectViewController;
import wang.vs88.ws.view.slv.SortListView;
import wang.vs88.ws.view.slv.SortListWindow;

/**
 * 编辑公开产品
 */
public class PubPrdEditActivity extends AbstractActivity {
    /**
     * Accepts only one to five digits: "12000" passes, while "12.5", "-3" and "123456" fail. The
     * anchors make find() test the whole text.
     */
    private static Pattern PatternPrice = Pattern.compile("^[0-9]{1,5}$");
    private EditText mTxtPrice, mTxtInnerCode, mTxtDesc;
    private EditSelectView mSelectBrand, mSelectType;
    private LinearLayout mDyCtrlContainer;
    private SortListWindow mSortBrandWindow;
    private PicturesView mPictures;

    private Map<String, ProductPropertyDTO> mPropMap;
    /**
     * Keyed by value id; getPropValue uses it to turn the value ids stored on a product back into
     * selector items.
     */
    private Map<String, ProductPropValueDTO> mPropValueMap;

    private UserSessionVO mSessionVO; //当前用户会话对象
    private ProductDTO mProduct; //产品实体ptl数据传递
    /**
     * True only when no product extra arrived; it makes Back and the return button ask before
     * closing.
     */
    private boolean mIsNew; //是否上传新产品
    /**
     * Id returned by /product/add, under which the picture view uploads the images.
     */
    private String mProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_pub_prd_edit, R.id.pub_prd_edit_layout, true);
        mSessionVO = UserModel.getUserSessionVO();
        initialize();
        UIUtil.hideSoftInput(getWindow());
    }

    /**
     * 导航条
     */
    private void initNavbar() {
        mNavBar.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        mNavBar.setOnReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new product asks for confirmation, while an edit closes at once and drops
                // unsaved changes.
                if (mIsNew) {
                    confirmClose();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * 初始化
     */
    private void initialize() {
        this.initNavbar();
        mPropMap = BaseDataModel.getPropMap();
        mPropValueMap = BaseDataModel.getPropValueMap();

        Intent intent = getIntent();

        // The presence of the extra alone decides the mode; mProduct stays null for a new product.
        if (intent.getSerializableExtra("product") != null) {
            mProduct = (ProductDTO) intent.getSerializableExtra("product");
            super.title("编辑公开产品");
        } else {
            super.title("上传公开产品");
            mIsNew = true;
        }
        mTxtPrice = (EditText) findViewById(R.id.pub_prd_edit_txtPrice);
        mTxtInnerCode = (EditText) findViewById(R.id.pub_prd_edit_txtInnerCode);
        mTxtDesc = (EditText) findViewById(R.id.pub_prd_edit_txtDesc);
        LinearLayout typeContainer = ((LinearLayout) findViewById(R.id.pub_prd_edit_typeContainer));
        mDyCtrlContainer = (LinearLayout) findViewById(R.id.pub_prd_edit_dynamicContainer);
        // Every selector row is 36sp high, converted to pixels, with a 1sp gap above;
        // createPropCtrls uses the same sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
        params.topMargin = UIUtil.sp2px(context, 1);
        mSelectBrand = new EditSelectView(context, "品牌");
        typeContainer.addView(mSelectBrand, params);
        mSelectBrand.setOnSelect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortBrandWindow.show();
            }
        });

        // The window is built after the click listener that uses it, which is fine because that
        // listener only runs on a click. It must exist before render() sets its selected item.
        mSortBrandWindow = new SortListWindow(context, getBrandData(), layout, "选择品牌");
        mSortBrandWindow.getSortListView().setOnSelect(new SortListView.OnSelect() {
            @Override
            public void select(SortListView sortListView, SelectItemData item) {
                // The chosen brand lives in the list view's selection; the brand selector only
                // shows its name, and onSave reads the brand id from the list view.
                mSortBrandWindow.hide();
                mSelectBrand.setText(item.getText());
            }
        });

        mSelectType = new EditSelectView(context, "产品类型");
        typeContainer.addView(mSelectType, params);
        mSelectType.setData(getTypeData());

        mSelectType.setOnComplete(new SelectViewController.OnComplete() {
            @Override
            public void callback(List<SelectItemData> selected) {
                // Only the first selected type counts; its value is the type id. An empty
                // selection leaves the current property rows as they are.
                if (selected != null && selected.size() > 0) {
                    String tid = selected.get(0).getValue();
                    createPropCtrls(tid);
                }

            }
        });

        // Pictures exist only for new products, so mPictures is null while editing; onSave reads
        // it only when mProduct is null.
        if (mProduct == null) {
            //上传图片
            mPictures = new PicturesView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout) findViewById(R.id.pub_prd_edit_view)).addView(mPictures.getView(), params1);
            mPictures.setOnComplete(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtil.alert(context, "产品发布成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            });
        } else {
            // Runs after both selectors and the brand window exist, because it writes into them.
            render();
        }

    }

    /**
     * 动态添加产品属性控件
     */
    private void createPropCtrls(String type) {
        // Clears the old rows so switching types does not stack the properties of several types.
        mDyCtrlContainer.removeAllViews();
        List<ProductPropertyDTO> listProp = BaseDataModel.findPropByTid(type);
        for (ProductPropertyDTO prop : listProp) {
            EditSelectView select = new EditSelectView(context, prop.getName());
            select.setObjId(prop.getId());
            List<ProductPropValueDTO> values = prop.getValues();
            // A property without values still gets a row, but with no options and no selection, so
            // getProps leaves it out.
            if (values != null && !values.isEmpty()) {
                // When editing, the product's stored value is preselected, and the row stays
                // unselected if it has none. A new product gets the first value, e.g. values [red,
                // blue] preselect red.
                if (mProduct != null) {
                    SelectItemData valueData = getPropValue(prop.getId());
                    if (valueData != null) {
                        select.setSingleSelected(valueData, false); //选中产品已有的属性值
                    }
                } else {
                    select.setSingleSelected(new SelectItemData(values.get(0).getId(), values.get(0).getValue()), false); //默认选中第一个
                }

                // Options keep the order of the property's values, with the value id as item
                // value.
                List<SelectItemData> valueData = new ArrayList<SelectItemData>();
                for (ProductPropValueDTO value : values) {
                    SelectItemData item = new SelectItemData(value.getId(), value.getValue());
                    valueData.add(item);
                }
                select.setData(valueData);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
            params.topMargin = UIUtil.sp2px(context, 1);
            mDyCtrlContainer.addView(select, params);
        }
    }

    /**
     * 获取产品属性值
     */
    private SelectItemData getPropValue(String propId) {
        if (mProduct != null && mProduct.getProps() != null) {
            // Props map a property id to a list of value ids; only the first id is used. An id
            // missing from mPropValueMap gives null, leaving the row unselected.
            List<String> vidArr = mProduct.getProps().get(propId);
            if (vidArr != null && !vidArr.isEmpty()) {
                String v = vidArr.get(0);
                ProductPropValueDTO valueDTO = mPropValueMap.get(v);
                if (valueDTO != null) {
                    return new SelectItemData(valueDTO.getId(), valueDTO.getValue());
                }

            }
        }
        return null;
    }

    /**
     * 获取品牌数据
     */
    private List<SelectItemData> getBrandData() {
        List<SelectItemData> list = new ArrayList<SelectItemData>();
        List<String> bids;
        // Self-run merchants see only the brand ids in their session. Everyone else sees every
        // brand whose category is not CATEGORY_SELF.
        if (mSessionVO.getMerCategory().intValue() == UserSessionVO.CATEGORY_SELF) { //自营商户
            bids = mSessionVO.getBids();
        } else {
            List<ProductBrandDTO> allBrands = BaseDataModel.getBrands();
            bids = new ArrayList<String>();
            for (ProductBrandDTO brand : allBrands) {
                if (brand.getCategory().intValue() != UserSessionVO.CATEGORY_SELF) {
                    bids.add(brand.getId());
                }
            }
        }
        Map<String, ProductBrandDTO> mapBrand = BaseDataModel.getBrandMap();
        for (String bid : bids) {
            ProductBrandDTO brand = mapBrand.get(bid);
            // Ids without an entry in the brand map are skipped; the list keeps the order of bids.
            if (brand != null) {
                list.add(new SelectItemData(brand.getId(), brand.getName()));
            }
        }
        return list;
    }

    /**
     * 获取产品分类(第一级)
     */
    private List<SelectItemData> getTypeData() {
        List<SelectItemData> list = new ArrayList<SelectItemData>();
        List<ProductTypeDTO> firstTypes = BaseDataModel.getProductTypes();
        for (ProductTypeDTO type : firstTypes) {
            list.add(new SelectItemData(type.getId(), type.getName()));
        }
        return list;
    }

    /**
     * 渲染
     */
    private void render() {
        if (mProduct.getPrice() != null) {
            // "#0" prints a whole number, e.g. 199.6 becomes "200", so the text matches the
            // digits-only price pattern on save.
            mTxtPrice.setText(new DecimalFormat("#0").format(mProduct.getPrice()));
        }
        if (!StringUtils.isEmpty(mProduct.getInnerCode())) {
            mTxtInnerCode.setText(mProduct.getInnerCode());
        }
        if (!StringUtils.isEmpty(mProduct.getDescription())) {
            mTxtDesc.setText(mProduct.getDescription());
        }

        // If the stored type or brand id is unknown, that selector stays empty and saving asks for
        // it again.
        ProductTypeDTO type = BaseDataModel.getProductType(mProduct.getTid());
        if (type != null) {
            mSelectType.setSingleSelected(new SelectItemData(type.getId(), type.getName()), true);
        }

        ProductBrandDTO brand = BaseDataModel.getBrand(mProduct.getBid());
        if (brand != null) {
            mSelectBrand.setText(brand.getName());
            // Must be set on the list view, because onSave takes the brand id from this selection,
            // not from the selector text.
            mSortBrandWindow.getSortListView().setSelectedItem(new SelectItemData(brand.getId(), brand.getName()));
        }

    }

    /**
     * 获取产品属性对象
     */
    private Map<String, List<String>> getProps() {
        Map<String, List<String>> props = new HashMap<String, List<String>>();
        // Rows are read back in order, e.g. colour=red and size=L give {colourId: [redId], sizeId:
        // [LId]}. A second row with the same object id would append to the same list.
        for (int i = 0; i < mDyCtrlContainer.getChildCount(); i++) {
            View view = mDyCtrlContainer.getChildAt(i);
            if (view instanceof EditSelectView) {
                EditSelectView select = ((EditSelectView) view);
                // A property with no values, or one the edited product has no value for, has no
                // selection and is left out.
                if (select.getFirstSelected() == null) {
                    continue;
                }
                if (!props.containsKey(select.getObjId())) {
                    props.put(select.getObjId(), new ArrayList<String>());
                }
                // Stores the selected item's value, which is the value id, the same form
                // getPropValue looks up.
                props.get(select.getObjId()).add(select.getFirstSelected().getValue());
            }
        }
        return props;
    }

    /**
     * 保存
     */
    private void onSave() {
        //价格
        if (!PatternPrice.matcher(mTxtPrice.getText().toString()).find()) {
            // Checks run in order (price, brand, type, picture count), and only the first failure
            // is reported.
            UIUtil.alert(context, "请输入正确的价格");
        } else if (mSortBrandWindow.getSortListView().getSelectedItem() == null) {
            UIUtil.alert(context, "请选择品牌");
        } else if (mSelectType.getFirstSelected() == null) {
            UIUtil.alert(context, "请选择类型");
        } else if (mProduct == null && (mPictures.getImagePaths().size() < 4 || mPictures.getImagePaths().size() > 9)) { //图片数量为4到9张
            UIUtil.toast(context, "图片数量在4到9张之间");
        } else {
            final ProductDTO product;
            if (mProduct != null) {
                // An edit changes the incoming product object itself, so fields not set below are
                // kept and sent with the update.
                product = mProduct;
            } else {
                product = new ProductDTO();
            }
            // The pattern has already ensured digits only, so this parses, e.g. "00120" gives
            // 120.0.
            product.setPrice(Double.valueOf(mTxtPrice.getText().toString()));
            product.setInnerCode(mTxtInnerCode.getText().toString());
            product.setDescription(mTxtDesc.getText().toString());
            product.setBid(mSortBrandWindow.getSortListView().getSelectedItem().getValue());
            product.setTid(mSelectType.getFirstSelected().getValue());
            // Replaces the whole property map with what the rows show now.
            product.setProps(getProps());
            if (mProduct == null) {
                // The images are not part of the JSON; they are uploaded only after add returns
                // the new id.
                addProduct(product);
            } else {
                updateProduct(product);
            }
        }
    }


    /**
     * 提交
     */
    private void addProduct(final ProductDTO product) {
        RequestClient<String> req = new RequestClient<String>("/product/add", "POST", String.class, context);
        req.request(new Gson().toJson(product), new RequestClient.ResponseCallback<String>() {
            @Override
            public void success(String id) {
                mProductId = id;
                // Hands the new id to the picture view, which uploads the selected images for it.
                mPictures.startUpload(mProductId);
            }

            @Override
            public void failure(JsonResultModel<Object> jsonResultModel) {

            }
        });
    }

    /**
     * 修改产品
     */
    private void updateProduct(final ProductDTO product) {
        RequestClient<Object> req = new RequestClient<Object>("/product/update", "POST", Object.class, context);
        req.request(new Gson().toJson(product), new RequestClient.ResponseCallback<Object>() {
            @Override
            public void success(Object object) {
                UIUtil.toast(context, "产品更新成功");
                if (product != null) {
                    Intent intent = new Intent();
                    // Sent back under the same "product" key used to open this screen, so the
                    // caller can refresh its copy.
                    intent.putExtra("product", product);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void failure(JsonResultModel<Object> jsonResultModel) {

            }
        });
    }

    /**
     * activity 返回结果
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every activity result goes to the picture view.
        mPictures.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null while editing, since the picture view is created only for new products.
        if (mPictures != null) {
            mPictures.onDestroy(); //生命周期结束
        }
    }

    // 重写回退按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnOK = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For a new product super is skipped, so Back does not close the screen; the confirm
            // dialog decides instead.
            if (mIsNew) {
                returnOK = false;
                this.confirmClose();
            }
        }
        // Other keys, and Back while editing, get the default handling.
        returnOK = returnOK && super.onKeyDown(keyCode, event);
        return returnOK;
    }

    /**
     * 关闭确认
     */
    private void confirmClose() {
        // Only the confirm listener finishes the activity.
        UIUtil.confirm(context, "确定放弃编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}

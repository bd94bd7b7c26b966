/*
 * Lets the user either create a personal product with 4 to 9 photos or edit the price, inner code
 * and description of one passed in the "product" extra. In create mode, picked images come back
 * from AlbumsActivity and are compressed in the background. Their paths are added to imagePaths,
 * which drives the grid. Saving posts /uprd/add, uploads every image under the returned id to
 * /uprd/upload, and once all uploads succeed posts /uprd/updateStatus. In edit mode the picker is
 * hidden, saving posts /uprd/update, and the updated product is returned to the caller through
 * setResult.
 */
package wang.vs88.ws.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserProductDTO;
import wang.vs88.ws.imagebrower.activity.AlbumsActivity;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

/**
 * 用户个人产品添加和编辑界面
 */
public class UserPrdEditActivity extends AbstractActivity {
	/**
	 * Request code for the AlbumsActivity pick; onActivityResult only handles results carrying it.
	 */
	private static int RESULT_LOAD_IMAGE = 0x00000001;
	/**
	 * Static, so one lock is shared by every instance; it serializes the completion callbacks that
	 * bump uploadCount.
	 */
	private static Lock lock = new ReentrantLock();
	/**图片地址**/
	private List<String> imagePaths = new ArrayList<>();
	/**
	 * Number of uploads the server has confirmed in the current save; compared against
	 * imagePaths.size() to decide when to publish.
	 */
	private int uploadCount = 0;
	/**
	 * Bitmaps decoded for grid cells, tracked so reused cells and onDestroy can recycle them.
	 */
	private List<Bitmap> displayImages = new ArrayList<>();
	/**
	 * Id returned by /uprd/add, kept because publishProduct reads it after all uploads finish.
	 */
	private String productId;
	
	private GridView gridView;
	private AlertDialog loading;
	private Button btnOpen;
	private EditText txtPrice;
	private EditText txtInnerCode;
	private EditText txtDesc;
	private UserProductDTO product;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_user_prd_edit, R.id.userprdedit_layout, true);
		Intent intent = getIntent();
		// Whether this extra is present decides the mode: null means create, anything else means
		// edit.
		if (intent.getSerializableExtra("product") != null) {
			product = (UserProductDTO) intent.getSerializableExtra("product");
		}
		
		mNavBar.setRightButton("保存", new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
		
		txtPrice = (EditText) this.findViewById(R.id.user_prd_edit_txtPrice);
		txtInnerCode = (EditText) this.findViewById(R.id.user_prd_edit_txtInnerCode);
		txtDesc = (EditText) this.findViewById(R.id.user_prd_edit_txtDesc);
		btnOpen = (Button) this.findViewById(R.id.user_prd_edit_btnOpen);
		if (product == null) {
			super.title("上传个人产品");
			initGrid();
			btnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Caps the total at 9, and the picker is told how many remain; with 6 images
					// already chosen, maxCount is 3.
					if (imagePaths.size() >= 9) {
						UIUtil.toast(context, "最多上传9张照片");
					} else {
						Intent intent = new Intent(context, AlbumsActivity.class);
						intent.putExtra("maxCount", 9 - imagePaths.size());
						startActivityForResult(intent, RESULT_LOAD_IMAGE);
					}
				}
			});
			// The loading dialog is built only in create mode, so in edit mode loading stays null;
			// that is why updateProduct's failure path checks for null.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			loading = builder.create();
		} else {
			super.title("编辑个人产品");
			btnOpen.setVisibility(View.GONE);
			render();
		}
		UIUtil.hideSoftInput(getWindow());
	}
	
	/**
	 * 渲染页面
	 */
	private void render() {
		txtPrice.setText(product.priceStr());
		if (!StringUtils.isEmpty(product.getInnerCode())) {
			txtInnerCode.setText(product.getInnerCode());
		}
		if (!StringUtils.isEmpty(product.getDescription())) {
			txtDesc.setText(product.getDescription());
		}
	}
	
	private void onSave() {
		// Only the price is required; inner code and description are sent even when they are empty
		// strings.
		if (StringUtils.isEmpty(txtPrice.getText())) {
			UIUtil.toast(context, "请输入价格");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("price", txtPrice.getText().toString());
			params.put("innerCode", txtInnerCode.getText().toString());
			params.put("description", txtDesc.getText().toString());
			
			if (product == null) {
				saveProduct(params);
			} else {
				params.put("id", product.getId());
				updateProduct(params);
			}
		}
	}
	
	private void saveProduct(final Map<String, Object> params) {
		// The image count is checked only when creating; with 3 images the save stops here before
		// any request is made.
		if (imagePaths.size() < 4 || imagePaths.size() > 9) {
			UIUtil.toast(context, "图片数量在4到9张之间");
		} else {
			RequestClient<String> client = new RequestClient<String>(
					"/uprd/add",
					"POST",
					String.class,
					context);
			client.request(params, new RequestClient.ResponseCallback<String>(){
				@Override
				public void success(String data) {
					// Stored on the field because publishProduct, called later from the upload
					// callbacks, needs it.
					productId = data;
					upload(productId);
				}
				@Override
				public void failure(JsonResultModel<Object> result) {
					loading.dismiss();
				}
			});
		}
	}
	
	private void updateProduct(final Map<String, Object> params) {
		RequestClient<Object> client = new RequestClient<Object>(
				"/uprd/update",
				"POST",
				Object.class,
				context);
		client.request(params, new RequestClient.ResponseCallback<Object>(){
			@Override
			public void success(Object data) {
				UIUtil.toast(context, "产品更新成功");
				// The local product is refreshed from the submitted values, so the caller receives
				// the edited product in the result intent without fetching it again.
				product.setPrice(Double.parseDouble(params.get("price").toString()));
				product.setInnerCode(params.get("innerCode").toString());
				product.setDescription(params.get("description").toString());
				Intent intent = new Intent();
				intent.putExtra("product", product);
				setResult(RESULT_OK, intent);
				finish();
			}
			@Override
			public void failure(JsonResultModel<Object> result) {
				// 编辑模式下不创建加载框
				if (loading != null) {
					loading.dismiss();
				}
			}
		});
	}
	
	/**
	 * 上传图片
	 * @param pid
	 */
	private void upload(String pid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pid);
		// Reset so that every save attempt counts its uploads from zero.
		uploadCount = 0;
		
		// Shows the image about to finish, so with 5 images it starts at "1/5".
		loading.setMessage("正在上传图片(" + (uploadCount + 1) + "/" + imagePaths.size() + ")");
		loading.show();
		
		// Every request is issued in this loop without waiting for the previous one. Each file is
		// sent with its list index as the part name and the same pid, and completions are counted
		// in uploadCompleteHandle.
		for (int i = 0; i < imagePaths.size(); i++) {
			String path = imagePaths.get(i);
			File file = new File(path); 
			RequestClient<String[]> client = new RequestClient<String[]>("/uprd/upload",
					"POST",
					String[].class,
					context);
			client.setQuite(true);
			client.upload(params, String.valueOf(i), file, new RequestClient.ResponseCallback<String[]>(){
				@Override
				public void success(String[] data) {
					uploadCompleteHandle();
				}
				@Override
				public void failure(JsonResultModel<Object> result) {
					// A failed image never increments uploadCount, so the count cannot reach the
					// total and publishProduct is not called.
					loading.dismiss();
				}
			});
		}
	}
	
	private void uploadCompleteHandle() {
		// Holding the lock across the increment and the comparison lets exactly one callback see
		// the final count.
		lock.lock();
		uploadCount++;
		loading.setMessage("正在上传图片(" + (uploadCount + 1) + "/" + imagePaths.size() + ")");
		// Publishing happens once every image has succeeded; with 5 images, the fifth success
		// triggers it.
		if (uploadCount == imagePaths.size()) {
			loading.dismiss();
			publishProduct();
		}
		lock.unlock();
	}
	
	private void publishProduct() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", productId);
		// 状态改为1，上传态
		params.put("status", 1);
		RequestClient<Object> client = new RequestClient<Object>("/uprd/updateStatus",
				"POST",
				Object.class,
				context);
		client.request(params, new RequestClient.ResponseCallback<Object>(){
			@Override
			public void success(Object data) {
				UIUtil.alert(context, "产品上传成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
			@Override
			public void failure(JsonResultModel<Object> result) {}
		});
	}
	
	/**
	 * 初始化格子
	 */
	private void initGrid() {
		gridView = (GridView) findViewById(R.id.user_prd_edit_grid);
		gridView.setAdapter(new BaseAdapter(){
			@Override
			public int getCount() {
				// The count follows imagePaths, so calling notifyDataSetChanged after new paths
				// are added makes the new cells appear.
				return imagePaths.size();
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
				ImageView imageView;
				// When no cell is available to reuse, a 200 by 200 cropped ImageView is built;
				// reused cells keep these settings.
				if (convertView == null) {
					imageView = new ImageView(context);
					imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
					imageView.setPadding(4, 4, 4, 4);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					imageView = (ImageView) convertView;
				}
				
				// The cell's bitmap is decoded again every time the cell is bound.
				displayImage(imagePaths.get(position), imageView);
				
				return imageView;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Ignores other request codes, a cancelled pick, and a missing data intent.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			String[] paths = data.getStringArrayExtra("paths");
			compressImages(paths);
		}
	}
	
	/**
	 * 将选取的图片进行压缩，并显示
	 * @param filePaths
	 */
	private void compressImages(String[] filePaths) {
		loading.setMessage("正在处理图片");
		loading.show();
		// Compression runs off the UI thread. The new paths are added to the list, and the grid
		// refreshed, only in onPostExecute.
		new AsyncTask<String[], Integer, Object>() {
			@Override
			protected void onPostExecute(Object result) {
				loading.dismiss();
				imagePaths.addAll((List<String>) result);
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
			@Override
			protected Object doInBackground(String[]... args) {
				String[] paths = args[0];
				List<String> newPaths = new ArrayList<>();
				for (int i = 0; i < paths.length; i++) {
					String srcPath = paths[i];
					// Each compressed file is named by its position in the final list; with 2
					// images already present, picking 3 produces the names "3", "4" and "5".
					String newFilePath = UIUtil.compressImage(srcPath, String.valueOf(imagePaths.size() + newPaths.size() + 1), 1024, 1024);
					newPaths.add(newFilePath);
				}
				
				return newPaths;
			}
		}.execute(filePaths);
	}
	
	/**
	 * 显示图片，需手动调整图片大小，以减少所使用的内存资源
	 * @param pathName
	 * @param imageView
	 */
	private void displayImage(String pathName, ImageView imageView) {
		// 只读取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		
		// 获得比例
		int ratio = 1;
		int ratioWidth = options.outWidth / ratio;
		int ratioHeight = options.outHeight / ratio;

		// Doubles the sample size until both sides are at most 200, which matches the cell size;
		// for 1000x750 the steps go 500x375, 250x187, 125x93, giving an inSampleSize of 8.
		while (ratioWidth > 200 || ratioHeight > 200) {
			ratio *= 2;
			ratioWidth = options.outWidth / ratio;
			ratioHeight = options.outHeight / ratio;
		}
		options.inSampleSize = ratio;
		// 读入图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		// A reused cell releases the bitmap it showed before.
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			// The previous bitmap is recycled only if this activity tracked it, so drawables it
			// did not create are left alone.
			if (displayImages.remove(shown)) shown.recycle();
		}
		imageView.setImageBitmap(bitmap);
		// The bitmaps shown are kept here so they can be recycled in onDestroy.
		displayImages.add(bitmap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放显示图片使用的bitmap对象
		for (Bitmap bitmap : displayImages) {
			bitmap.recycle();
		}
	}
	
}

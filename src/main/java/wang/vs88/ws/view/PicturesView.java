/*
 * Lets the user pick up to nine photos, compresses them into new files off the UI thread, and
 * shows them as thumbnails in a grid where tapping one offers deletion. It then uploads them for a
 * product and marks that product published. Photos are picked through AlbumsActivity, started with
 * startActivityForResult, so the host activity must pass its onActivityResult call on to this
 * object. Compressed paths are appended to mImagePaths, the list the grid adapter reads and
 * startUpload sends. Each file is posted separately, uploadCompleteHandle counts the successes,
 * and the last success triggers publishProduct and then the onComplete listener. The host should
 * call onDestroy to recycle the thumbnails.
 */
package wang.vs88.ws.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import wang.vs88.ws.imagebrower.activity.AlbumsActivity;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.UIUtil;

/**
 * 产品图片展示、上传视图
 * */
public class PicturesView {
	/**
	 * Request code checked in onActivityResult, so results started by other code for other
	 * requests are ignored.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Paths of the compressed copies, not the picked originals; the grid's item count and the
	 * upload loop both read this list.
	 */
	private List<String> mImagePaths = new ArrayList<>();
	/**
	 * Decoded thumbnails currently held, so that they can be recycled when replaced or in
	 * onDestroy.
	 */
	private List<Bitmap> mDisplayImages = new ArrayList<>();
	private Activity mContext;
	private View mView;
	private AlertDialog mLoading;
	private GridView mGridView;
	private GridViewAdapter mGridAdapter;
	private View.OnClickListener mOnComplete;
	/**
	 * Successful uploads in the current round; startUpload resets it to zero.
	 */
	private int mUploadCount = 0;
	/**
	 * Never reset for the life of this view, so every compressed file gets a fresh number even
	 * after deletions or a new pick.
	 */
	private int mFileCount = 0;
	private String mProductId;
	/**
	 * Static, so one lock is shared by every PicturesView instance.
	 */
	private static Lock mLock = new ReentrantLock();

	public PicturesView(Activity context){
		mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.product_pictures, null);
		mView.findViewById(R.id.prd_pics_btnOpen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nine-photo cap counts photos already chosen: with 7 paths the album is
				// opened with maxCount 2.
				if(mImagePaths.size() >= 9){
					UIUtil.toast(mContext, "最多上传9张照片");
					return;
				}
				Intent i = new Intent(mContext, AlbumsActivity.class);
				i.putExtra("maxCount", 9 - mImagePaths.size());
				mContext.startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		// Not cancelable, so the back key cannot close the loading dialog while compression or
		// upload runs; the same dialog serves both.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		mLoading = builder.create();
		initGrid();
	}

	public View getView(){
		return mView;
	}

	public List<String> getImagePaths(){
		return mImagePaths;
	}

	/**
	 * 完成事件, 图片上传完成并发布产品后回调
	 * */
	public void setOnComplete(View.OnClickListener onComplete){
		mOnComplete = onComplete;
	}

	/**
	 * 开始上传
	 * */
	public void startUpload(String productId){
		mProductId = productId;
		Map<String, Object> params = new HashMap<>();
		params.put("pid", mProductId);
		mUploadCount = 0;
		// Shows "(1/n)" before any upload has finished, where n is the number of chosen photos.
		mLoading.setMessage("正在上传图片("+(mUploadCount + 1)+"/"+mImagePaths.size()+")");
		mLoading.show();
		for(int i = 0; i < mImagePaths.size(); i++){
			String path = mImagePaths.get(i);
			File file = new File(path);
			// A new client per file, and each upload's part name is its list index as a string,
			// "0", "1" and so on, sent with the same pid.
			RequestClient<String[]> client = new RequestClient<>("/product/upload", "POST", String[].class, mContext);
			client.setQuite(true);
			client.upload(params, String.valueOf(i), file, new RequestClient.ResponseCallback<String[]>() {
				@Override
				public void success(String[] data) {
					uploadCompleteHandle();
				}

				// A failed upload never increments mUploadCount, so publishProduct is not called;
				// the dialog is closed and saving again starts the upload over.
				@Override
				public void failure(JsonResultModel<Object> result) {
					mLoading.dismiss();
				}
			});
		}
	}

	private void uploadCompleteHandle(){
		// Increment, message update and the equality test are done together under the lock so the
		// count reaches the total at exactly one call.
		mLock.lock();
		mUploadCount++;
		mLoading.setMessage("正在上传图片("+(mUploadCount + 1)+"/"+mImagePaths.size()+")");
		// With three photos, the third success makes the count 3, equal to the list size, so the
		// dialog closes and publishing starts once.
		if(mUploadCount == mImagePaths.size()){
			mLoading.dismiss();
			publishProduct();
		}
		mLock.unlock();
	}

	/**
	 * Posts the product id with status 1; only a successful reply runs mOnComplete, which receives
	 * null as its view, and a failed reply does nothing.
	 */
	private void publishProduct(){
		Map<String, Object> params = new HashMap<>();
		params.put("pid", mProductId);
		params.put("status", 1);
		RequestClient<Object> client = new RequestClient<>("/product/updateStatus", "POST", Object.class, mContext);
		client.request(params, new RequestClient.ResponseCallback<Object>() {
			@Override
			public void success(Object data) {
				if(mOnComplete != null){
					mOnComplete.onClick(null);
				}
			}

			@Override
			public void failure(JsonResultModel<Object> result) {

			}
		});
	}

	private void initGrid(){
		mGridView = (GridView) mView.findViewById(R.id.prd_pics_grid);
		mGridAdapter = new GridViewAdapter();
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				UIUtil.confirm(mContext, "确定删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes by the clicked position; the bitmap already shown for it stays
						// in mDisplayImages until its cell is reused or onDestroy.
						mImagePaths.remove(position);
						mGridAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * 选择相册中照片完成事件
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing intent leaves the list unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && mContext.RESULT_OK == resultCode && null != data) {
			String[] paths = data.getStringArrayExtra("paths");
			compressImages(paths);
		}
	}

	private void compressImages(String[] paths){
		mLoading.setMessage("正在处理图片");
		mLoading.show();
		// doInBackground compresses off the UI thread; onPostExecute runs on the UI thread, where
		// the dialog closes and the grid is refreshed.
		new AsyncTask<String[], Integer, Object>(){
			@Override
			protected void onPostExecute(Object result) {
				mLoading.dismiss();
				mImagePaths.addAll((List<String>) result);
				((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
			}

			@Override
			protected Object doInBackground(String[]... params) {
				String[] paths = params[0];
				List<String> newPaths = new ArrayList<>();
				for(int i = 0; i < paths.length; i++){
					String srcPath = paths[i];
					// Each picked image is named by the next number, so after a removal a new
					// image never takes the name of one still in the list.
					String newFilePath = UIUtil.compressImage(srcPath, String.valueOf(++mFileCount), 1024, 1024);
					// The grid reads the list on the UI thread, so the paths are added in onPostExecute.
					newPaths.add(newFilePath);
				}
				return newPaths;
			}
		}.execute(paths);
	}

	/**
	 * Item count comes straight from mImagePaths, so any change to that list needs
	 * notifyDataSetChanged before the grid redraws.
	 */
	private class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImagePaths.size();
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
			if (convertView == null) {
				imageView = new ImageView(mContext);
				// Cells are fixed at 200 by 200 pixels, matching MAX_SIZE in displayImage.
				imageView.setLayoutParams(new GridView.LayoutParams(200, 200));
				imageView.setPadding(4, 4, 4, 4);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			else {
				imageView = (ImageView) convertView;
			}
			displayImage(mImagePaths.get(position), imageView);
			return imageView;
		}
	}

	private void displayImage(String pathName, ImageView imageView){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this first decode fills only outWidth and outHeight and
		// returns no bitmap.
		options.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(pathName, options);
		final int MAX_SIZE = 200;
		int ratio = 1;
		// The sample size doubles until both sides fit within 200: a 1024 by 768 image gives 512
		// by 384 at 2, 256 by 192 at 4, and fits at 8 as 128 by 96.
		while (options.outWidth / ratio > MAX_SIZE || options.outHeight / ratio > MAX_SIZE){
			ratio *= 2;
		}
		options.inSampleSize = ratio;
		options.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(pathName, options);
		// A reused cell releases the bitmap it showed before.
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			if (mDisplayImages.remove(shown)) shown.recycle();
		}
		imageView.setImageBitmap(bm);
		// The bitmaps shown are kept here so onDestroy can recycle them.
		mDisplayImages.add(bm);
	}

	/**
	 * Recycles every kept thumbnail, so the grid must not draw again after this call.
	 */
	public void onDestroy(){
		for(Bitmap bitmap : mDisplayImages){
			bitmap.recycle();
		}
	}
}

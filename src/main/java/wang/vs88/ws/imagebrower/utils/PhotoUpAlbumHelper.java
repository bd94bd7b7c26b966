package wang.vs88.ws.imagebrower.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.imagebrower.bean.PhotoUpImageBucket;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageItem;

/**
 * 在后台读取 MediaStore 中的图片，按相册（bucket）分组，在主线程交给 GetAlbumList。
 * The argument of execute is not used.
 */
public class PhotoUpAlbumHelper extends AsyncTask<Object, Void, List<PhotoUpImageBucket>> {

    private ContentResolver mContentResolver;
    private GetAlbumList mGetAlbumList;

    /**
     * An AsyncTask runs only once, so every call gives a new helper.
     */
    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    public void init(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        mGetAlbumList = getAlbumList;
    }

    @Override
    protected List<PhotoUpImageBucket> doInBackground(Object... params) {
        // Newest first, so each album's cover is its latest image; albums keep the order in which
        // their first image is met.
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query gives null when the media provider is not available.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    PhotoUpImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket(cursor.getString(1));
                        buckets.put(bucketId, bucket);
                    }
                    bucket.getImageList().add(new PhotoUpImageItem(cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageBucket> list) {
        mGetAlbumList.getAlbumList(list);
    }

    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }
}

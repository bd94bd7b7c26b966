package wang.vs88.ws.imagebrower.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageBucket;
import wang.vs88.ws.util.UIUtil;

/**
 * 相册列表：封面（第一张图片）、相册名和图片数
 */
public class AlbumsAdapter extends BaseAdapter {

    private List<PhotoUpImageBucket> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public AlbumsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = UIUtil.getImageLoader(context);
        mOptions = getImageOptions();
    }

    /**
     * 本地图片的显示选项，两个相册适配器共用
     */
    static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.album_default_loading_pic)
                .showImageOnFail(R.drawable.album_default_loading_pic)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setArrayList(List<PhotoUpImageBucket> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.albums_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoUpImageBucket bucket = mList.get(position);
        holder.name.setText(bucket.getBucketName());
        holder.count.setText(bucket.getImageList().size() + "张");
        mImageLoader.displayImage("file://" + bucket.getImageList().get(0).getImagePath(), holder.image, mOptions);

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView count;
    }
}

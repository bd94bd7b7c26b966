package wang.vs88.ws.imagebrower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageItem;
import wang.vs88.ws.util.UIUtil;

/**
 * 一个相册中的图片：缩略图和表示是否选中的勾选框
 */
public class AlbumItemAdapter extends BaseAdapter {

    private List<PhotoUpImageItem> mList;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public AlbumItemAdapter(List<PhotoUpImageItem> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mImageLoader = UIUtil.getImageLoader(context);
        mOptions = AlbumsAdapter.getImageOptions();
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
            convertView = mInflater.inflate(R.layout.album_item_images_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_item);
            holder.check = (CheckBox) convertView.findViewById(R.id.album_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoUpImageItem item = mList.get(position);
        // The box shows the item's flag; AlbumItemActivity reads it back on click.
        holder.check.setChecked(item.isSelected());
        mImageLoader.displayImage("file://" + item.getImagePath(), holder.image, mOptions);

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public CheckBox check;
    }
}

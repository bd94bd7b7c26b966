/*
 * Shows the images of one album bucket in a grid and lets the user pick up to a limit. The
 * launching intent supplies the bucket under "imagelist" and the limit under "maxCount". Each tap
 * flips the item's selected flag and adds it to, or removes it from, a list kept in tap order.
 * Confirming returns those image paths as a String array extra "paths" with RESULT_OK; cancelling
 * finishes without setting a result.
 */
package wang.vs88.ws.imagebrower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.imagebrower.adapter.AlbumItemAdapter;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageBucket;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageItem;
import wang.vs88.ws.util.UIUtil;

public class AlbumItemActivity extends Activity{
    private PhotoUpImageBucket photoUpImageBucket;
    private TextView lblSelectedCount;
    private GridView gridView;
    private int maxCount;
    private AlbumItemAdapter adapter;
    private Context context;
    /**
     * Kept in the order items were chosen, so the returned paths follow that order.
     */
    private ArrayList<PhotoUpImageItem> selectImages = new ArrayList<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);       //去掉标题栏
        setContentView(R.layout.album_item_images);
        context=this;
        init();
    }

    //初始化界面
    private void init() {
        Intent intent=getIntent();
        // Defaults to 0 when absent, and then the limit check blocks every new selection.
        maxCount=intent.getIntExtra("maxCount",0);
        photoUpImageBucket= (PhotoUpImageBucket) intent.getSerializableExtra("imagelist");
        //获取控件
        gridView= (GridView) findViewById(R.id.album_item_gridv);
        // Must be found before showSelectedCount() runs, because that method writes to it.
        lblSelectedCount= (TextView) this.findViewById(R.id.photos_selectedCount);

        //显示选择的数量
        showSelectedCount();

        //绑定控件事件
        findViewById(R.id.photos_btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.photo_btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each selected item's path into the result array, keeping selection order.
                String paths[]=new String[selectImages.size()];
                for (int i = 0;i<selectImages.size();i++){
                    paths[i]=selectImages.get(i).getImagePath();
                }
                Intent data=new Intent();
                data.putExtra("paths",paths);
                setResult(RESULT_OK,data);
                finish();
            }
        });

        adapter=new AlbumItemAdapter(photoUpImageBucket.getImageList(),this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<PhotoUpImageItem> images=photoUpImageBucket.getImageList();
                CheckBox checkBox= (CheckBox) view.findViewById(R.id.album_item_check);

                //已达上限时只允许取消选择
                if (!checkBox.isChecked() && selectImages.size()>=maxCount){
                    UIUtil.toast(context,"已达最大可选择的数量");
                }else {
                    PhotoUpImageItem photoUpImageItem=images.get(position);
                    // The new state is the inverse of what the checkbox shows, and the checkbox is
                    // then set from the item so the two agree.
                    photoUpImageItem.setSelected(!checkBox.isChecked());
                    checkBox.setChecked(photoUpImageItem.isSelected());

                    if (photoUpImageItem.isSelected()){
                        // The contains checks keep the list free of duplicates and avoid removing
                        // an item that is not in it.
                        if (!selectImages.contains(photoUpImageItem))
                            selectImages.add(photoUpImageItem);
                    }else {
                        if (selectImages.contains(photoUpImageItem))
                            selectImages.remove(photoUpImageItem);
                    }

                    showSelectedCount();
                }


            }
        });
    }


    //显示当前选中的数量
    private void showSelectedCount(){
        lblSelectedCount.setText("已选择("+selectImages.size()+"/"+maxCount+")张照片");
    }
}

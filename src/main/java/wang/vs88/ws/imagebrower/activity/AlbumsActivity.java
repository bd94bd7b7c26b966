/*
 * Lists the device's album buckets in a grid and passes a chosen bucket on to AlbumItemActivity.
 * Buckets arrive through a PhotoUpAlbumHelper callback that fills both the adapter and the list
 * the click handler reads. The "maxCount" extra from the launching intent is forwarded unchanged.
 * When the picker returns RESULT_OK with data, this activity hands that same intent to its own
 * caller and closes.
 */
package wang.vs88.ws.imagebrower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.activity.AbstractActivity;
import wang.vs88.ws.imagebrower.adapter.AlbumsAdapter;
import wang.vs88.ws.imagebrower.bean.PhotoUpImageBucket;
import wang.vs88.ws.imagebrower.utils.PhotoUpAlbumHelper;

public class AlbumsActivity extends AbstractActivity {
    private PhotoUpAlbumHelper photoUpAlbumHelper;
    private AlbumsAdapter adapter;
    private GridView gridView;
    /**
     * Filled by the album helper callback; the click handler reads buckets from it by grid
     * position.
     */
    private List<PhotoUpImageBucket> list;  //所有Bucket容器
    private int REQUEST_CODE=1;
    /**
     * Read from the incoming intent and passed on to each opened album.
     */
    private int maxCount=0;   //最大可选择的数量

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);       //去掉标题栏
        super.init(R.layout.albums_gridview, R.id.album_layout, true);

        super.title("相册列表");

        gridView = (GridView) findViewById(R.id.album_gridv);
        adapter = new AlbumsAdapter(this);
        gridView.setAdapter(adapter);

        maxCount = getIntent().getIntExtra("maxCount", 0);

        loadData();
        onItemClick();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        // The callback is registered before execute() so the loaded list has a receiver; it
        // refreshes the grid and keeps the list for item clicks.
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                adapter.setArrayList(list);
                adapter.notifyDataSetChanged();

                AlbumsActivity.this.list = list;
            }
        });
        photoUpAlbumHelper.execute(false);
    }

    /**
     * 为Item绑定事件
     */
    private void onItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //绑定点击事件，跳转到显示页面
                Intent intent = new Intent(AlbumsActivity.this, AlbumItemActivity.class);
                // Sent as a Serializable extra, matching the getSerializableExtra("imagelist")
                // read in AlbumItemActivity.
                intent.putExtra("imagelist", list.get(position));
                intent.putExtra("maxCount", maxCount);

                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply with non-null data is forwarded, and finishing here passes the
        // "paths" array straight to whoever opened the album list; a cancel leaves the list open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }
}

/*
 * Home screen that shows a grid of square menu icons. Which icons appear depends on the isPub and
 * isMerchant flags of the session read at creation. A single click handler maps each icon's stored
 * position to its menu name and from there to the screen to open. For publishing users, the upload
 * item first asks whether to publish to the personal or the public store. The background image is
 * decoded straight from assets on devices that report enough memory, and through the image loader
 * otherwise. The back key uses a press-twice-to-exit rule, and a static flag records whether the
 * screen is in the foreground.
 */
package wang.vs88.ws.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.CornersImageView;
import wang.vs88.ws.view.NavigateController;

public class MainActivity extends Activity {

    public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
    public static final String ACTION_DMEO_GROUP_MESSAGE = "action_demo_group_message";
    public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";

    /**
     * Static flag that is true between onResume and onPause. Other classes can read it without
     * holding a reference to this activity.
     */
    public static boolean isForeground = false;

    private Rect size = new Rect();
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime = 0;
    private ViewGroup mView;
    private MainActivity mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private UserSessionVO sessionVO;
    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;
    private MediaPlayer mMediaPlayer;
    /**
     * Menu item names in display order. Each name picks its icon asset and, when tapped, the
     * screen to open.
     */
    private List<String> mImagePaths = new ArrayList<String>();
    /**
     * Side length in pixels of each square menu icon: one third of the screen width.
     */
    private int mMenuItemWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        mContext = this;

        getWindowManager()
                .getDefaultDisplay()
                .getRectSize(size);
        mView = (ViewGroup) this.findViewById(R.id.index_layout);
        // Registers this activity as NavigateController's root; the back handler later asks the
        // controller to finish.
        NavigateController.instace().root(this);
        // The session is read once here. Its isPub and isMerchant flags decide which menu items
        // appear and what the upload item does.
        sessionVO = UserModel.getUserSessionVO();

        mImageLoader = UIUtil.getImageLoader(mContext);
        mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();

        setBackground();

        initGridView();

        findViewById(R.id.main_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constant.SERVER_URL + "/index/guide");
                intent.putExtra("title", "新手必看");
                startActivity(intent);
            }
        });


    }


    private void initGridView() {
        // Example: a screen 1080 pixels wide gives icons 360 pixels wide. size must already be
        // filled by getRectSize in onCreate.
        mMenuItemWidth = size.width() / 3;

        // Example: a user with both flags gets goods, contact, priv_store, pub_store, upload and
        // me, six items. A user with neither flag gets contact, priv_store, upload and me, four
        // items.
        if (sessionVO.isPub())
            mImagePaths.add("goods");
        mImagePaths.add("contact");
        mImagePaths.add("priv_store");
        if (sessionVO.isMerchant())
            mImagePaths.add("pub_store");
        mImagePaths.add("upload");
        mImagePaths.add("me");

        mGridView = (GridView) findViewById(R.id.index_gridView);
        mGridViewAdapter = new GridViewAdapter();
        mGridView.setAdapter(mGridViewAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Press twice to exit. The first back press, or any press more than 2000 ms after the last
        // toast, shows the toast and records the time. A second press within 2000 ms asks
        // NavigateController to finish. Example: presses at t=0 and t=1500 exit; presses at t=0
        // and t=2500 show the toast twice. Back on ACTION_DOWN is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                NavigateController.instace().finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void checkAvailMem() {
        try {
            long availMem = UIUtil.getAvailMem(mContext);
            if (availMem < 200) {
                System.gc();
            }
        } catch (Throwable ex) {
            Log.e("检查内存", ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * 加载首页背景图片
     */
    private void setBackground() {
        // The asset is decoded directly only when getTotalMem reports more than 1024. Any error
        // while decoding falls back to loading through the image loader, and so does the
        // low-memory branch.
        if (UIUtil.getTotalMem() > 1024) {
            try {
                InputStream in = getAssets().open("img/idx_bg.jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if (drawable != null) {
                    mView.setBackgroundDrawable(drawable);
                }
            } catch (Throwable ex) {
                loadBackgroundImage();
            }
        } else {
            loadBackgroundImage();
        }
    }

    private void loadBackgroundImage() {
        String fileName = "assets://img/idx_bg.jpg";
        // Removes any disk-cached copy stored under this URI before loading, so the loader reads
        // the asset again instead of a cached file.
        mImageLoader.getDiskCache().remove(fileName);
        mImageLoader.loadImage(fileName, mDisplayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // If no bitmap arrives, the layout gets a solid background color instead.
                if (loadedImage != null) {
                    BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                    if (drawable != null) {
                        mView.setBackgroundDrawable(drawable);
                    } else
                        mView.setBackgroundColor(Color.parseColor("#A46B9C"));
                } else
                    mView.setBackgroundColor(Color.parseColor("#A46B9C"));
            }
        });
    }

    /**
     * Click handler shared by all menu icons. The icon's tag holds its grid position, the adapter
     * maps that position to a menu name, and the name picks the screen to open.
     */
    private class OnMenuItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the Integer set in getView. toString followed by parseInt turns it back
            // into the position.
            Integer i = Integer.parseInt(view.getTag().toString());
            Intent intent = null;
            String name = mGridView.getAdapter().getItem(i).toString();
            if ("me".equals(name)) {
                intent = new Intent(MainActivity.this, MeActivity.class);
            } else if ("goods".equals(name)) {
                intent = new Intent(MainActivity.this, ProductQueryActivity.class);
            } else if ("contact".equals(name)) {
                intent = new Intent(MainActivity.this, ContactActivity.class);
            } else if ("priv_store".equals(name)) {
                intent = new Intent(MainActivity.this, UserStoreActivity.class);
            } else if ("pub_store".equals(name)) {
                intent = new Intent(MainActivity.this, PubStoreActivity.class);
            } else if ("upload".equals(name)) {
                // Merchant or pub users get a dialog to choose where to publish; everyone else
                // goes straight to the personal product editor. In the dialog case intent stays
                // null, so the check at the end starts nothing and the dialog's buttons start the
                // screens instead.
                if (sessionVO.isMerchant() || sessionVO.isPub()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setPositiveButton("私人店铺", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(MainActivity.this, UserPrdEditActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setMessage("产品发布至");
                    builder.setNegativeButton("公共店铺", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For the public store, merchants open the public product editor.
                            // Users who are only pub get a help page about public stores instead.
                            if (sessionVO.isMerchant()) {
                                Intent intent = new Intent(MainActivity.this, PubPrdEditActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", Constant.SERVER_URL + "/addHelp.html");
                                intent.putExtra("title", "关于公开店铺");
                                startActivity(intent);
                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    intent = new Intent(MainActivity.this, UserPrdEditActivity.class);
                }
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Adapter over mImagePaths: each item is a menu name, and every item id is 0.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return mImagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            // Even positions (0, 2, 4) align their icon to the right; odd positions align it to
            // the left.
            if (i == 0 || i % 2 == 0) {
                cell.setGravity(Gravity.RIGHT);
            } else {
                cell.setGravity(Gravity.LEFT);
            }

            String imageName = mImagePaths.get(i);

            CornersImageView imageView = new CornersImageView(mContext);
            imageView.setCornerRadius(8.0f);
            imageView.setMaxWidth(mMenuItemWidth);
            imageView.setMaxHeight(mMenuItemWidth);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageLoader.displayImage("assets://img/icon_idx_" + imageName + ".png", imageView, mDisplayImageOptions);
            // OnMenuItemClick reads this position back from the tag to find the menu name.
            imageView.setTag(i);
            imageView.setOnClickListener(new OnMenuItemClick());
            // Width and height are both mMenuItemWidth, so each icon is a square one third of the
            // screen wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mMenuItemWidth, mMenuItemWidth);
            cell.addView(imageView, params);
            return cell;
        }
    }
}

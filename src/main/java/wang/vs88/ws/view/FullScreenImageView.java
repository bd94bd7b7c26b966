/*
 * Shows a bitmap in a full-screen black popup and can swap it for an image fetched by URI through
 * Universal Image Loader. The constructor builds the popup, the centred image view and a separate
 * dialog holding a progress bar and percent label, then puts the given bitmap on screen and makes
 * it the loader's placeholder. load() opens that dialog, starts the fetch and shows the popup. The
 * loader's callbacks move the percentage and close the dialog on completion, failure or cancel,
 * and a failure also closes the popup. Tapping the black background closes the popup.
 */
package wang.vs88.ws.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import wang.vs88.ws.R;
import wang.vs88.ws.util.UIUtil;

/**
 * 全屏图片显示
 */
public class FullScreenImageView extends PopupWindow {

    private RelativeLayout mContentView;
    private ImageView mImageView;
    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mPercentLabel;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private Bitmap mBitmap;
    /**
     * Separate window above the popup that holds the progress bar and percent label; it is shown
     * only from load() and closed by each of the load's finishing callbacks.
     */
    private Dialog mLoadingDialog;

    public FullScreenImageView(Context context, Bitmap bitmap) {
        super();
        this.mContext = context;
        mBitmap = bitmap;
        // initView must come first, because initData hands the bitmap to mImageView, which
        // initView creates.
        initView();
        initData();
    }

    /**
     * The caller's listener may be null and hears only of a successful load. The popup is shown
     * after the fetch starts, so the placeholder bitmap is on screen until the loaded image
     * replaces it.
     */
    public void load(String uri, final SimpleImageLoadingListener loadingListener) {
        mLoadingDialog.show();
        mImageLoader.displayImage(uri, mImageView, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load closes the dialog, tells the user and closes the whole popup,
                // without calling the caller's listener.
                mLoadingDialog.dismiss();
                UIUtil.toast(mContext, "图片加载失败");
                FullScreenImageView.this.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mLoadingDialog.dismiss();
                if (loadingListener != null) loadingListener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mLoadingDialog.dismiss();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Float division keeps fractions: 512 of 2048 bytes gives 100 × 512 / 2048 = 25,
                // shown as "25%"; the bar's default maximum of 100 takes the value as is.
                int percent = Math.round(100.0F * current / total);
                mProgressBar.setProgress(percent);
                mPercentLabel.setText(percent + "%");
            }
        });
        show();
    }

    /**
     * 显示
     */
    public void show() {
        // With NO_GRAVITY and zero offsets the popup sits at the top-left, and its MATCH_PARENT
        // width and height make it cover the window.
        showAtLocation(super.getContentView(), Gravity.NO_GRAVITY, 0, 0);
        // Focusability is set after showing, so update() is needed to apply it to the popup
        // already on screen.
        setFocusable(true);
        update();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mContentView = new RelativeLayout(mContext);

        mContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mContentView.setBackgroundColor(Color.BLACK);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenImageView.this.dismiss();
            }
        });
        // 设置ContentView
        this.setContentView(mContentView);
        // 设置宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 图片
        mImageView = new ImageView(mContext);
        // Adjusting view bounds is what lets the maximum width and height below take effect while
        // the image keeps its aspect ratio.
        mImageView.setAdjustViewBounds(true);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Rect rect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(rect);
        int windowsWidth = rect.width();
        mImageView.setMaxWidth(windowsWidth);
        // Caps are taken from the display width: a 1080-pixel-wide display limits the image to
        // 1080 wide and 5400 tall, so a tall image may reach five times the screen width in
        // height.
        mImageView.setMaxHeight(windowsWidth * 5);

        mImageView.setId(R.id.full_screen_image);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full-width, content-height image kept in the middle of the black layout.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContentView.addView(mImageView, layoutParams);

        // 加载窗口
        LinearLayout progressView = new LinearLayout(mContext);
        progressView.setOrientation(LinearLayout.VERTICAL);
        mProgressBar = new ProgressBar(mContext);
        // Determinate, so the percentages set in load() move the bar.
        mProgressBar.setIndeterminate(false);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressView.addView(mProgressBar, layoutParams2);
        mPercentLabel = new TextView(mContext);
        mPercentLabel.setGravity(Gravity.CENTER);
        mPercentLabel.setTextColor(Color.GRAY);
        mPercentLabel.setTextSize(14);
        progressView.addView(mPercentLabel, layoutParams2);

        mLoadingDialog = new Dialog(mContext, R.style.transportDialog);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(progressView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mImageLoader = UIUtil.getImageLoader(mContext);
        // The same drawable serves for loading, failure and an empty URI, so the given bitmap
        // stays on screen in each of those cases.
        Drawable drawable = new BitmapDrawable(mBitmap);
        mDisplayImageOptions = UIUtil.getImageOptionsBuilder().showImageOnLoading(drawable).showImageOnFail(drawable)
                .showImageForEmptyUri(drawable).build();
        mImageView.setImageBitmap(mBitmap);
    }
}

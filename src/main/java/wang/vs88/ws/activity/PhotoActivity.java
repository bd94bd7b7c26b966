/*
 * Displays a chat image in a PhotoFragment and lets the user save it to external storage. onCreate
 * calls initView, which takes the first fragment from the support manager and adds a Save button,
 * and then initData, which hands the intent's "photo" and "thumbnail" URIs to that fragment. The
 * download callback stores the local file URI in mDownloaded. saveImage copies that file into
 * WeiKu/ChatPhotos, and it shows a please-wait toast until the download finishes.
 */
package wang.vs88.ws.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import wang.vs88.ws.R;
import wang.vs88.ws.view.WinToast;

public class PhotoActivity extends AbsFragmentActivity {

    PhotoFragment mPhotoFragment;

    Uri mUri;//传入参数之原始大图片uri
    Uri mDownloaded;//下载后的大图片，用于保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.de_ac_photo, R.id.de_ac_photo_layout, true);
        title("聊天图片");

        initView();
        initData();
    }

    protected void initView() {
        // initData uses this field, so initView must run first in onCreate.
        mPhotoFragment = (PhotoFragment) getSupportFragmentManager().getFragments().get(0);
        mNavBar.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    protected void initData() {
        Uri uri = getIntent().getParcelableExtra("photo");
        Uri thumbUri = getIntent().getParcelableExtra("thumbnail");

        mUri = uri;

        // With no photo URI nothing downloads, mDownloaded stays null, and every Save tap shows
        // the please-wait toast.
        if (uri != null) {
            mPhotoFragment.initPhoto(uri, thumbUri, new PhotoFragment.PhotoDownloadListener() {
                @Override
                public void onDownloaded(Uri uri) {
                    // saveImage checks this field to decide whether a file is ready to copy.
                    mDownloaded = uri;
                }

                @Override
                public void onDownloadError() {}
            });
        }

    }

    private void saveImage() {
        File path = Environment.getExternalStorageDirectory();
        // mkdirs creates any missing parent folders, and it runs even when the download has not
        // finished.
        File dir = new File(path, "WeiKu/ChatPhotos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if(mDownloaded == null){
            WinToast.toast(context, "正在下载，请稍后保存！");
        }else{
        	File from = new File(mDownloaded.getPath());
        	
        	// The source file name gets ".jpg" appended: a download named "abc" is saved as
        	// "abc.jpg", and one named "x.jpg" becomes "x.jpg.jpg".
        	String name = from.getName() + ".jpg";
            File to = new File(dir.getAbsolutePath(), name);
            
            // An existing file of that name is kept and not overwritten, yet the saved toast still
            // shows; a failed copy leaves no file and shows only its error toast.
            if(!to.exists()){
            	this.copyFile(from.getAbsolutePath(), to.getAbsolutePath());
            }
            
            if (to.exists()) {
                WinToast.toast(context, "文件已保存在" + dir.getAbsolutePath());
            }
        }
    }

    //复制文件
    private void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source file writes nothing and throws nothing, so saveImage finds no
            // target file and shows no toast.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // read returns -1 at end of stream, and each pass writes only the byteread bytes
                // actually filled.
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
        	// Any read or write failure shows an error toast and drops the partial copy.
        	WinToast.toast(context, "文件保存出错！");
        	new File(newPath).delete();
            e.printStackTrace();

        }

    }

}

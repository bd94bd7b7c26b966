/*
 * Splash screen that shows a welcome image while it runs the app's startup steps. It compares the
 * stored version code with the installed one. On the first run of a new version it resets the
 * realm data and deletes the external cache folder in the background. It then sets up local
 * storage, the realm model and the RongCloud helper, runs the online upgrade check, and only in
 * that check's callback fetches base data from the server. Once the base data is saved, it asks
 * UserModel for the session, opens the main screen if the user is logged in or the login screen if
 * not, and finishes itself either way.
 */
package wang.vs88.ws.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.BaseDataVO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.RongCloudHelper;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.LocalStorage;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.NavigateController;
import wang.vs88.ws.view.OnlineUpgrade;

/**
 * 启动欢迎界面
 */
public class LaunchActivity extends Activity {
    private Context mContext;
    private ViewGroup mView;
    private Rect mSize = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        mContext = this;

        // Pushes this activity onto NavigateController's stack.
        NavigateController.instace().push(this);

        mView = (ViewGroup) this.findViewById(R.id.main_layout);

        this.getWindowManager()
                .getDefaultDisplay()
                .getRectSize(mSize);

        // The image is stretched with FIT_XY to fill main_layout, so the welcome picture covers
        // the screen while startup work runs.
        ImageView bgView = new ImageView(this);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.addView(bgView, params);
        bgView.setImageDrawable(this.getResources().getDrawable(R.drawable.welcome));

        initialize();
    }

    private void initialize() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lastVersionKey = "wsapp_version_code";
        String lastVersion = prefs.getString(lastVersionKey, "");
        String currentVersion = UIUtil.getAppCurrentVersion(mContext);

        // The stored value falls back to the default when the key is absent, so a fresh install
        // and any version change both take the else branch. Only an exact match with the running
        // version skips the first-launch work.
        if (lastVersion != null && lastVersion.equals(currentVersion)) {
            launch();
        } else {
            firstLaunch();
            // The new version is saved only after firstLaunch has been called, so the reset
            // happens once per installed version. commit writes synchronously.
            prefs.edit().putString(lastVersionKey, currentVersion).commit();
        }
    }

    /**
     * 初次启动
     */
    private void firstLaunch() {
        // Clears realm data before launch() calls init on the shared realm instance, so init
        // starts from the reset state.
        UserRealmModel.reset(getApplicationContext());

        //删除缓存文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delete runs on its own thread so a large cache tree does not hold up
                // startup. launch() below goes on without waiting for it.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/weishang");
                delete(file);
            }

            // Deletes depth first, children before their directory, because File.delete fails on a
            // directory that still has entries. A null from listFiles is treated like an empty
            // directory. A path that is neither a file nor a directory, such as a missing folder,
            // is left alone.
            private void delete(File file) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] childFiles = file.listFiles();
                    if (childFiles == null || childFiles.length == 0) {
                        file.delete();
                    } else {
                        for (int i = 0; i < childFiles.length; i++) {
                            delete(childFiles[i]);
                        }
                        file.delete();
                    }
                }
            }
        }).start();

        launch();
    }

    /**
     * 启动APP
     */
    private void launch() {
        // Storage, realm and messaging helpers are set up here, before any server request is made.
        LocalStorage ls = LocalStorage.instance();
        ls.init(getApplicationContext());

        UserRealmModel realm = UserRealmModel.sharedInstance();
        realm.init(getApplicationContext());

        RongCloudHelper.getInstance().init(getApplicationContext());

        // Base data is requested only from the upgrade check's completion callback, so startup
        // waits for that check to finish.
        new OnlineUpgrade(mContext, new OnlineUpgrade.Complete() {
            @Override
            public void callback() {
                requestBaseData();
            }
        }, true);
    }

    /**
     * 请求并保存基础数据
     */
    private void requestBaseData() {
        RequestClient<BaseDataVO> client
                = new RequestClient<>("/index/basedata", "GET", BaseDataVO.class, mContext);
        client.setQuite(true);
        client.request("", new RequestClient.ResponseCallback<BaseDataVO>() {
            @Override
            public void success(BaseDataVO data) {
                //保存基础数据
                BaseDataModel.save(data);

                //请求权限，绑定用户信息和权限
                UserModel.requestAuthorize(new UserModel.AuthorizedCallback() {
                    @Override
                    public void response(UserSessionVO sessionVO) {
                        // A non-null session means the user is already signed in; null sends the
                        // user to the login screen.
                        if (sessionVO != null) { //已经登录
                            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {  //未登录
                            Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        // Finishing the splash screen keeps it out of the back stack, so pressing
                        // back on the next screen does not return here.
                        finish();
                    }
                });
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
                // Each tap on OK calls requestBaseData again with a new client, so the user stays
                // on the splash screen and retries until the request succeeds.
                UIUtil.alert(mContext, "基础数据加载失败，点击确定重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestBaseData();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

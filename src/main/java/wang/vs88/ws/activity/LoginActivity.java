/*
 * Login screen. It checks that both fields are filled, posts the account and an MD5 hex digest of
 * the password to /user/login, and on success hands the session to UserModel, refreshes friends
 * and opens the main screen. The registration and forgot-password buttons open the server's web
 * pages in WebViewActivity. The back key is swallowed, so the user cannot leave this screen with
 * it.
 */
package wang.vs88.ws.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.EncryptUtil;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.NavigateController;

public class LoginActivity extends Activity {

    private LoginActivity mContext;
    private ViewGroup mView;
    private Bitmap mBackgroundBitmap;
    private Rect size = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        mContext = this;

        this.getWindowManager()
                .getDefaultDisplay()
                .getRectSize(size);

        // Pushes this screen onto NavigateController's stack, as the splash screen does.
        NavigateController.instace().push(this);

        mView = (ViewGroup) findViewById(R.id.login_layout);

        final EditText txtUserName = (EditText) findViewById(R.id.login_txtUserName);
        final EditText txtPassword = (EditText) findViewById(R.id.login_txtPassword);
        Button btnLogin = (Button) findViewById(R.id.login_btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either field is empty, the method stops here with a toast and no request is
                // sent.
                if (StringUtils.isEmpty(txtUserName.getText().toString()) || StringUtils.isEmpty(txtPassword.getText().toString())) {
                    UIUtil.toast(mContext, "请输入账号和密码");
                    return;
                }
                final RequestClient<UserSessionVO> client = new RequestClient<UserSessionVO>("/user/login", "POST", UserSessionVO.class, mContext);
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("identify", txtUserName.getText().toString());
                // The typed password is not sent as entered; only its MD5 hex digest goes into the
                // request.
                params.put("password", EncryptUtil.md5hex(txtPassword.getText().toString()));
                // authorizedCode is always the fixed string REQUEST_AUTHORIZE for this request.
                params.put("authorizedCode", "REQUEST_AUTHORIZE");
                client.request(params, new RequestClient.ResponseCallback<UserSessionVO>() {
                    @Override
                    public void success(UserSessionVO data) {
                        UIUtil.toast(mContext, "登录成功");

                        // Session handling runs first, then the friends refresh, and only then is
                        // MainActivity started.
                        UserModel.afterLoginProcess(data, mContext);
                        UserModel.refreshFriends();

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // LoginActivity is not finished here, so it stays below MainActivity in
                        // the task.
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void failure(JsonResultModel<Object> result) {
                    }
                });
            }
        });

        findViewById(R.id.login_btnReg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "新用户注册");
                // Both web pages opened from this screen add from=app to the query string, so the
                // server can tell the request comes from the app.
                intent.putExtra("url", Constant.SERVER_URL + "/user/register?from=app");
                startActivity(intent);
            }
        });

        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "忘记密码");
                intent.putExtra("url", Constant.SERVER_URL + "/user/forget?from=app");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the login screen cannot be closed with it.
        // Every other key gets the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        super.onDestroy();
    }

}

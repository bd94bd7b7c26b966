/*
 * Tests the login screen by filling its two fields and pressing its buttons. A valid login opens
 * the main menu, shows a toast and stores the session and cookie. Empty fields are refused with a
 * toast before any request. A wrong password gets the server's message in a dialog. The register
 * and forgot-password buttons open WebViewActivity on server pages.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.UserModel;

public class LoginActivityTest extends AppTestBase {

    /**
     * Each call starts a new LoginActivity, so text from an earlier attempt never carries over.
     */
    private LoginActivity enter(String user, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.login_txtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.login_txtPassword)).setText(password);
        activity.findViewById(R.id.login_btnLogin).performClick();
        return activity;
    }

    @Test
    public void logInOpensMainMenu() throws Exception {
        initApp();
        Intent next = nextStarted(enter("shangjia1", "123456"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserSessionVO session = UserModel.getUserSessionVO();
        assertEquals("u1001", session.getId());
        assertEquals("华南鞋业", session.getNickName());
        assertFalse(session.getAuthorizedCode().isEmpty());
        // The stored cookie holds the server's JSESSIONID, which later requests use.
        assertTrue(UserModel.getCookies().contains("JSESSIONID="));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        initApp();
        enter("", "123456");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes the second check see a toast raised by the second attempt, not
        // the first.
        ShadowToast.reset();
        enter("shangjia1", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // No dialog has appeared, which the test takes as no request being sent for either empty
        // field.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());   // no request was sent

        LoginActivity activity = enter("shangjia1", "654321");
        await(() -> "账号或密码错误".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The refused login starts no screen and stores no session.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(UserModel.getUserSessionVO());
    }

    @Test
    public void registerAndForgotOpenWebPages() throws Exception {
        initApp();
        LoginActivity activity = start(LoginActivity.class, null);
        activity.findViewById(R.id.login_btnReg).performClick();
        Intent reg = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("新用户注册", reg.getStringExtra("title"));
        // Both pages use the server base URL plus a path with from=app.
        assertEquals(server.url() + "/user/register?from=app", reg.getStringExtra("url"));

        activity.findViewById(R.id.login_forget).performClick();
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals("忘记密码", forget.getStringExtra("title"));
        assertEquals(server.url() + "/user/forget?from=app", forget.getStringExtra("url"));
    }
}

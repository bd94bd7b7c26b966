package wang.vs88.ws;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;
import wang.vs88.ws.activity.LaunchActivity;
import wang.vs88.ws.activity.LoginActivity;
import wang.vs88.ws.activity.ProductDetailActivity;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.model.RongCloudHelper;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.LocalStorage;
import wang.vs88.ws.util.RequestClient;

/**
 * Shared set-up of the app tests: a fresh server stand-in per test class on the port that
 * surefire's ws.server points at, and the app's own start-up steps (storage, Realm, IM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("ws.port", 18088));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What LaunchActivity.launch() sets up before any screen runs. */
    protected void initApp() {
        LocalStorage.instance().init(RuntimeEnvironment.getApplication());
        UserRealmModel.sharedInstance().init(RuntimeEnvironment.getApplication());
        RongCloudHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Initialises the app and logs the given seed user in through the login screen. */
    protected UserSessionVO login(String user) throws Exception {
        initApp();
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.login_txtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.login_txtPassword)).setText("123456");
        activity.findViewById(R.id.login_btnLogin).performClick();
        nextStarted(activity);
        return UserModel.getUserSessionVO();
    }

    /** Logs the user in, then starts the app as LaunchActivity does, which stores the base data. */
    protected UserSessionVO launchAs(String user) throws Exception {
        UserSessionVO session = login(user);
        nextStarted(start(LaunchActivity.class, null));
        return session;
    }

    /** Runs the main looper until the condition holds (server answers arrive on background threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asks the server through the app's RequestClient with the stored session; the answer's data, or null on failure. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(String url, String method, Type type, Map<String, Object> body) throws Exception {
        final Object[] answer = new Object[2];
        new RequestClient<T>(url, method, type, null).request(body, new RequestClient.ResponseCallback<T>() {
            @Override
            public void success(T data) {
                answer[0] = data;
                answer[1] = true;
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
                answer[1] = false;
            }
        });
        await(() -> answer[1] != null);
        return (T) answer[0];
    }

    /** The shown view under root whose text is text, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view under root (root included) of the given class, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The public product with the given code, as the app's search answers it. */
    protected static ProductDTO publicProduct(String code) throws Exception {
        Map<String, Object> condition = new HashMap<>();
        condition.put("code", code);
        List<ProductDTO> found = call("/product/search", "POST", new TypeToken<List<ProductDTO>>() {
        }.getType(), condition);
        return found.get(0);
    }

    /** The detail screen of a public product, opened as a search result opens it. */
    protected static ProductDetailActivity productDetail(String code) throws Exception {
        return start(ProductDetailActivity.class, new Intent().putExtra("product", publicProduct(code)).putExtra("pub", true));
    }
}

package wang.vs88.ws;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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
        // The port comes from the ws.port system property, 18088 if unset.
        server = StubServer.start(Integer.getInteger("ws.port", 18088));
    }

    @AfterClass
    public static void stopServer() {
        // One server per test class; it is stopped after the class's last test.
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
        // The password is the same for every user this helper logs in.
        activity.findViewById(R.id.login_btnLogin).performClick();
        // Returns once the login answer has arrived and the next screen was started.
        nextStarted(activity);
        return UserModel.getUserSessionVO();
    }

    /** Logs the user in, then starts the app as LaunchActivity does, which stores the base data. */
    protected UserSessionVO launchAs(String user) throws Exception {
        UserSessionVO session = login(user);
        startApp();
        return session;
    }

    /** Runs the main looper until the condition holds (server answers arrive on background threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second limit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the callbacks posted to the main looper, where server answers are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails the test when the limit passes without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads time to post their answers.
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // An array holds the result because a lambda can only capture effectively final variables;
        // each found Intent is taken off the queue.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view showing exactly this text under root, or the nearest ancestor that takes the click. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Walks up to the first ancestor with a click listener, e.g. a row around a label.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The app's start after a login: LaunchActivity stores the base data (brands, types, image server). */
    protected static void startApp() throws Exception {
        nextStarted(start(LaunchActivity.class, null));
    }

    /** Asks the server through the app's RequestClient with the stored session; the answer's data, or null on failure. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(String url, String method, Type type, Object body) throws Exception {
        // Slot 1 stays null until a callback runs, then true or false; slot 0 holds the data.
        final Object[] answer = new Object[2];
        RequestClient.ResponseCallback<T> callback = new RequestClient.ResponseCallback<T>() {
            @Override
            public void success(T data) {
                answer[0] = data;
                answer[1] = true;
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
                answer[1] = false;
            }
        };
        if (body instanceof String) {
            // A String body is sent as given; any other body must be a Map.
            new RequestClient<T>(url, method, type, null).request((String) body, callback);
        } else {
            new RequestClient<T>(url, method, type, null).request((Map<String, Object>) body, callback);
        }
        await(() -> answer[1] != null);
        // null when the server reported failure.
        return (T) answer[0];
    }

    protected static <T> T call(String url, String json, Type type) throws Exception {
        return call(url, "POST", type, json);
    }

    /** The first view under root that matches (depth first), or null. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The loop condition re-checks the type, so a plain View has no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a shown view of the activity has exactly this text. */
    protected static boolean shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Whether a view under root has text containing this text (case ignored), shown or not. */
    protected static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The shown view under root whose text is text, or null. */
    protected static View findText(View root, String text) {
        // Exact match and currently shown; see shows for a substring match.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
    }

    /** Picks an item of the menu behind the nav bar's right button. */
    protected static void menu(Activity activity, int itemId) {
        activity.findViewById(R.id.navbar_btnRight).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the item listener directly; the item must belong to this menu, or findItem gives
        // null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** The popup window shown last: a popup menu, prompt or picker. */
    protected static View popup() {
        // The latest window only, so the prompt or picker must be the last popup opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types into the prompt shown last (PromptInput) and presses its "保存". */
    protected static void prompt(String text) {
        ((EditText) find(popup(), EditText.class::isInstance)).setText(text);
        // popup() again returns the same, still latest, window.
        popup().findViewById(R.id.navbar_btnRight).performClick();
    }

    /** Taps the row showing text in the first list under root. */
    protected static void pickRow(View root, String text) {
        AbsListView list = (AbsListView) find(root, AbsListView.class::isInstance);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so rows off screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null) {
                // Passes the position as the id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether a dialog that is still showing shows this text, e.g. its title or message. */
    protected static boolean showing(String text) {
        // Dismissed dialogs stay in the shown list, so isShowing filters them out.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text));
    }

    protected static String dialogMessage() {
        // "null" when the latest alert has no message.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** n small PNG files in the app's files dir, as the album picker hands them back ("paths"). */
    protected static String[] pictures(int n) throws Exception {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Opaque black plus i * 40 in the green byte: i = 2 gives 0xff005000. Values stay
            // within green for n up to 7.
            bitmap.eraseColor(0xff000000 | i * 40 << 8);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    /** The first view under root (root included) of the given class, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The cast passes null through when nothing matches.
        return type.cast(find(root, type::isInstance));
    }

    /** The public product with the given code, as the app's search answers it. */
    protected static ProductDTO publicProduct(String code) throws Exception {
        Map<String, Object> condition = new HashMap<>();
        condition.put("code", code);
        List<ProductDTO> found = call("/product/search", "POST", new TypeToken<List<ProductDTO>>() {
        }.getType(), condition);
        // Fails with an exception when the search answers with failure or no match.
        return found.get(0);
    }

    /** The detail screen of a public product, opened as a search result opens it. */
    protected static ProductDetailActivity productDetail(String code) throws Exception {
        // Opens the detail as search results do, with pub set to true.
        return start(ProductDetailActivity.class, new Intent().putExtra("product", publicProduct(code)).putExtra("pub", true));
    }
}

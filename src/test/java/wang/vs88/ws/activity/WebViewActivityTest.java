/*
 * Checks that WebViewActivity, started with title and url extras by a logged-in user, puts the
 * title in the first child of its navigation bar title view. It also checks that its WebView loads
 * the url with the session's cookies in the Cookie header, read back through Robolectric's WebView
 * shadow.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.model.UserModel;

public class WebViewActivityTest extends AppTestBase {

    @Test
    public void showsTitleAndLoadsUrlWithSessionCookie() throws Exception {
        // Logging in first gives UserModel the cookies that the header is compared against.
        login("daili1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("title", "修改密码");
        intent.putExtra("url", server.url() + "/modpass.html");
        WebViewActivity activity = start(WebViewActivity.class, intent);

        ViewGroup title = (ViewGroup) activity.findViewById(R.id.navbar_titleView);
        assertEquals("修改密码", ((TextView) title.getChildAt(0)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(server.url() + "/modpass.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(UserModel.getCookies(), shadowOf(webView).getLastAdditionalHttpHeaders().get("Cookie"));
    }
}

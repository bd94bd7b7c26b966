package wang.vs88.ws.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.model.UserModel;

/**
 * Shows the page of the "url" extra under a navbar titled with the "title" extra.
 */
public class WebViewActivity extends AbstractActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(true);
        title(getIntent().getStringExtra("title"));

        mWebView = new WebView(context);
        mWebView.setId(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Links and form posts stay in this view instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        layout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The page is requested with the app's session cookie, so pages such as the password change
        // know the signed-in user.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", UserModel.getCookies());
        mWebView.loadUrl(getIntent().getStringExtra("url"), headers);
    }
}

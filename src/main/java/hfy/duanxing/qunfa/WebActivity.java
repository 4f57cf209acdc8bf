/*
 * Hosts a QinsonWebView that loads a page from the bundled www assets, named by the "data" extra,
 * under a bottom navigation bar whose selections go to NavigationSelectListener. Two JavaScript
 * interfaces are registered on the view. onDestroy empties the view and detaches it before
 * destroying it.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import app.listener.NavigationSelectListener;
import app.core.main.web.bridge.JsBridge;
import app.listener.wechat.auth.callback.bridge.WechatJsBridge;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hfy.duanxing.qunfa.webView.QinsonWebView;

public class WebActivity extends Activity {
    public QinsonWebView webView;
    public BottomNavigationView navView;
    public int currentTab = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);

        webView = (QinsonWebView) findViewById(R.id.web_main);

        String url = getIntent().getStringExtra("data");
        // Without the extra nothing is loaded and the view stays blank.
        if(url != null) {
            webView.loadUrl("file:///android_asset/www/" + url);
        }

        navView = (BottomNavigationView) findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new NavigationSelectListener(this));

        // The second argument is the global name under which page scripts reach each bridge
        // object.
        webView.addJavascriptInterface(new JsBridge(webView), "hfy");
        webView.addJavascriptInterface(new WechatJsBridge(webView), "Wechat");
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is blanked, its history cleared and it is removed from its parent before
            // destroy(). The field is then nulled, so a repeated call skips this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}

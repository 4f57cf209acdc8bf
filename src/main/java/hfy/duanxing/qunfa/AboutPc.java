/*
 * Shows the web-version introduction: initPage sets the title, makes the back button finish the
 * activity and loads a page from the app's assets into a plain WebView.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * 本类适配页面：关于PC页面
 */
public class AboutPc extends HfyActivity {

    // 页面基础引用
    public TextView titleView; // 页面标题
    public ImageButton backButton; // 后退按钮

    // 页面加载页面
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_pc);

        initPage();
    }

    private void initPage() {
        titleView = (TextView) findViewById(R.id.label_title);
        titleView.setText("APP网页版介绍");
        backButton = (ImageButton) findViewById(R.id.btn_back);
        webView = (WebView) findViewById(R.id.webview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 加载本地页面
        String pageUrl = "file:///android_asset/www/AboutPc.html";
        webView.loadUrl(pageUrl);
    }

}

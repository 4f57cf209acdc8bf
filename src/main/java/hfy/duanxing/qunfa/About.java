/*
 * Shows a fixed about page: onCreate sets the layout, then initPage binds the title, the back
 * button (which finishes the activity) and the QinsonWebView, and finally About.html is loaded
 * into that view.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;
import hfy.duanxing.qunfa.webView.QinsonWebView;

/**
 * 本类适配页面：HTML/about页面
 */
public class About extends HfyActivity {

    // 页面基础引用
    public TextView titleView; // 页面标题
    public ImageButton backButton; // 后退按钮

    // 页面加载页面
    public QinsonWebView webView; // 加载超文本页面的控件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // 初始化
        initPage();
        // loadPage has to come after initPage, because webView is only assigned there and is null
        // before it.
        webView.loadPage("About.html");
    }

    /**
     * 初始化控件
     */
    private void initPage() {
        titleView = (TextView) findViewById(R.id.label_title);
        titleView.setText("关于我们");
        backButton = findViewById(R.id.btn_back);
        webView = findViewById(R.id.webview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}

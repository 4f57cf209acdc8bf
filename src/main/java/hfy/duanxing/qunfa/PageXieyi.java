/*
 * Shows the user agreement. onCreate sets the title and the back button, then posts a getAppPage
 * request that names the agreement page. The reply goes to XieyiCallback, which is built with this
 * activity.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.listener.XieyiCallback;

import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * 功能：用户协议页面的实现
 */
public class PageXieyi extends HfyActivity {
    public TextView titleText;
    public TextView contentText; //页面显示内容
    public ImageButton backButton; //返回按钮

    /**
     * 激活头方法，在该方法里面将加载布局，并初始化各参数
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_xieyi );
        titleText = findViewById(R.id.label_title);
        titleText.setText("用户协议");

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Assigned before the request starts, and public, so the callback that holds this activity
        // can reach it when the reply arrives.
        contentText = findViewById(R.id.xieyiContent);

        Request request = new PostRequest<>("http://sms-service.example/submit_ajax.ashx");
        // Tags the request with this activity, so OkGo can group requests by it.
        request.tag = this;
        request.params.put("action", "getAppPage");
        request.params.put("pageName", "tiantian_agreement_y");

        request.execute(new XieyiCallback(this));
    }
}

/*
 * Shows the tips page as HTML with clickable links. Content cached in the application's tips field
 * is shown directly; otherwise the "config_tips_y" page is requested with action "getAppPage" and
 * HtmlLoadCallback receives the response.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.listener.HtmlLoadCallback;

import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

public class ConfigTips extends HfyActivity {
    public TextView titleView;
    public TextView contentView;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_tips);
        titleView = findViewById(R.id.label_title);
        titleView.setText("温馨提示");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigTips.this.finish();
            }
        });
        contentView = findViewById(R.id.tv_con);
        String content = ((HfyApplication) getApplication()).tips;
        // A null tips field means nothing is cached yet, so only that case triggers a network
        // request.
        if (content != null) {
            contentView.setText(Html.fromHtml(content));
            // LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Request request = new com.lzy.okgo.request.PostRequest<>("http://app.company.example/submit_ajax.ashx");
            // Tagging with this activity lets the request be identified or cancelled through OkGo
            // by tag.
            request.tag = this;
            request.params.put("action", "getAppPage");
            request.params.put("pageName", "config_tips_y");
            request.execute(new HtmlLoadCallback(this));
        }
    }
}

/*
 * Lets the user view and save their SMS signature. onCreate posts a getSign request with the
 * username and token, and SignCallback handles the reply. The submit button normalises the edited
 * text so that every non-empty line is wrapped in 【】, rejects an empty result with an alert, and
 * otherwise posts saveSign with the normalised text. SignSaveCallback receives the same text along
 * with the activity.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.listener.SignCallback;
import app.listener.SignSaveCallback;
import app.account.MessageDialog;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * 设置签名
 */
public class Sign extends HfyActivity {
    public Context context;

    public TextView titleLabel;
    public ImageButton backButton;

    public EditText signEdit;

    public Button submitButton;

    public String signText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = Sign.this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        titleLabel = (TextView) findViewById(R.id.label_title);
        titleLabel.setText("设置签名");

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        signEdit = (EditText) findViewById(R.id.et_sign);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = Sign.this.signEdit.getText().toString();
                String sign = "";
                if (!text.isEmpty()){
                    // Example: "abc\n\n【x】" splits into ["abc", "", "【x】"] and becomes
                    // "【abc】\n【x】"; text made only of newlines splits into an empty array, so sign
                    // stays "" and the alert below fires.
                    String[] lines = text.split("\n");

                    // Wrap every non-empty line in 【】
                    StringBuffer signBuffer = new StringBuffer();
                    for(int i = 0; i < lines.length; i++){
                        if (lines[i].length() > 0){
                            // Each bracket is added only when it is absent anywhere in the line,
                            // so "ab【c" gets just a closing bracket and becomes "ab【c】".
                            if(lines[i].indexOf("【") == -1){
                                lines[i] = "【" + lines[i];
                            }

                            if (lines[i].indexOf("】") == -1){
                                lines[i] += "】";
                            }

                            // A newline is added after every kept line except the array's last, so
                            // the result never ends with a newline; split has already removed
                            // trailing empty lines.
                            if (lines.length == i + 1){
                                signBuffer.append(lines[i]);
                            }
                            else{
                                signBuffer.append(lines[i] + "\n");
                            }
                        }
                    }

                    sign = signBuffer.toString();
                }

                // Reached when the field is empty or holds only blank lines; no request is sent.
                if (sign.isEmpty()){
                    MessageDialog.showAlertDialog(Sign.this.context, "签名不能为空", null);
                    return;
                }

                String endpoint = "https://app.sms-sender.example/submit_ajax.ashx";
                Request request = new PostRequest<>(endpoint);
                request.tag = Sign.this;
                request.params.put("action", "saveSign");
                request.params.put("username", session.username);
                request.params.put("token", session.getToken());
                request.params.put("sign", sign);

                // The normalised sign, not the raw text, is both posted and handed to the
                // callback.
                request.execute(new SignSaveCallback(Sign.this, sign));
            }
        });

        // Fetches the current signature at creation, separate from the save request built in the
        // click handler.
        String endpoint = "https://app.sms-sender.example/submit_ajax.ashx";
        Request request = new PostRequest<>(endpoint);
        request.tag = Sign.this;
        request.params.put("action", "getSign");
        request.params.put("username", session.username);
        request.params.put("token", session.getToken());

        request.execute(new SignCallback(this));
    }
}

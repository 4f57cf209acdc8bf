/*
 * First step of third-party login when the account has no bound phone. The auth code arrives in
 * the "data" extra. Tapping send-code checks the phone, the code length and a static attempt
 * counter in that order. It then registers the activity with HfyApplication and sends a GET
 * wxLoginThird2 request, with the phone as username and the code as openid, for ValidateCallback
 * to handle.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountManager;
import app.account.MessageDialog;
import app.account.ValidateCallback;

import hfy.duanxing.qunfa.utils.AppUtils;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.HfyApplication;

/**
 * 第三方免密登录未绑定手机界外验证界面
 */
public class WxLogin_bindMobile extends AppCompatActivity {

    public TextView titleLabel;
    public ImageButton backButton;

    public String authCode;

    public EditText phoneEdit;

    public Button sendCodeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        titleLabel = (TextView) findViewById(R.id.label_title);
        titleLabel.setText("第三方免密登录");

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();

        // A missing extra becomes "", which then fails the length check below with an alert
        // instead of sending a request.
        authCode = intent.getStringExtra("data");
        if(authCode == null) {
            authCode = "";
        }

        phoneEdit = (EditText)findViewById(R.id.et_phone);

        sendCodeButton = (Button) findViewById(R.id.btn_sendCode);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = WxLogin_bindMobile.this.phoneEdit.getText().toString();
                if(phone == null || phone.length() < 1)
                {
                    // An empty field stops here before the format check.
                    MessageDialog.showAlertDialog(WxLogin_bindMobile.this, "手机号不能为空", null);
                    return;
                }

                if(!AppUtils.isMobileNumber(phone))
                {
                    MessageDialog.showAlertDialog(WxLogin_bindMobile.this, "请输入正确的手机号", null);
                    return;
                }

                AccountManager am = new AccountManager(WxLogin_bindMobile.this);
                String code = WxLogin_bindMobile.this.authCode;
                // Codes of five or fewer characters are refused; for example "abcde" is rejected
                // and "abcdef" passes.
                if (code != null && code.length() <= 5)
                {
                    MessageDialog.showAlertDialog(WxLogin_bindMobile.this, "错误的授权码，请返回登录页重新操作", null);
                    return;
                }

                // The static counter is pre-incremented, so attempts 1 to 10 go through and the
                // 11th and later are refused. It only counts taps that passed the phone and code
                // checks, and it is shared by every AccountManager.
                if (++AccountManager.sequence > 10)
                {
                    MessageDialog.showAlertDialog(am.context, "您今天尝试的次数太多，请明天再试", null);
                    return;
                }

                // The cast requires am.context to be an Activity, since the manager was built from
                // this one.
                HfyApplication.addActivity((Activity) am.context);
                Request request = new GetRequest<>(am.endpoint);
                request.params.put("username", phone);
                request.params.put("openid", code);
                request.params.put("action", "wxLoginThird2");
                request.execute(new ValidateCallback(am, phone, code));
            }
        });

        // Focusing the phone field puts the cursor there as soon as the screen opens.
        phoneEdit.requestFocus();
    }
}

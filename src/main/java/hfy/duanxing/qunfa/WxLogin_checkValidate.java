/*
 * Second step of third-party login: the user types a four-digit code, one digit per EditText. A
 * 60-second CodeCountDownTimer keeps the resend button unclickable until it finishes. The "data"
 * extra supplies the phone and openid. The resend button, the call-phone text and the code fields
 * get listeners that receive this activity. submitCode joins the four digits and sends
 * wxLoginThird3, and QuickLoginCallback handles the result.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.CodeEnterKeyListener;
import app.listener.CodeSubmitWatcher;
import app.listener.FirstCodeWatcher;
import app.listener.PhoneCallClickListener;
import app.listener.SecondCodeWatcher;
import app.listener.ThirdCodeWatcher;
import app.listener.WxValidateClickListener;
import app.account.AccountManager;
import app.account.QuickLoginCallback;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.HfyApplication;

/**
 * 第三方免密登录验证界面
 */
public class WxLogin_checkValidate extends AppCompatActivity {
    public TextView titleLabel;
    public ImageButton backButton;

    public EditText codeEdit1;
    public EditText codeEdit2;
    public EditText codeEdit3;
    public EditText codeEdit4;

    public Button countDownButton;

    public TextView callPhoneText;

    public String phoneNumber;
    public String openId;

    /**
     * Reads countDownButton from the enclosing activity, so the timer must be created only after
     * that field is assigned.
     */
    public class CodeCountDownTimer extends CountDownTimer
    {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownButton.setClickable(true);
            countDownButton.setText("重新获取验证码");
            countDownButton.setBackgroundResource(R.drawable.btn_login_shape);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows "(59)秒后重新获取".
            String content = "(" + millisUntilFinished/1000 + ")秒后重新获取";
            // Both onTick and onFinish set the same background, so only clickability and text tell
            // the two states apart.
            countDownButton.setClickable(false);
            countDownButton.setBackgroundResource(R.drawable.btn_login_shape);
            countDownButton.setText(content);
        }
    }
    public CodeCountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_validate);

        titleLabel = (TextView) findViewById(R.id.label_title);
        titleLabel.setText("第三方免密登录");

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        codeEdit1 = (EditText)findViewById(R.id.et_code1);
        codeEdit2 = (EditText)findViewById(R.id.et_code2);
        codeEdit3 = (EditText)findViewById(R.id.et_code3);
        codeEdit4 = (EditText)findViewById(R.id.et_code4);

        countDownButton = (Button) findViewById(R.id.btn_countDown);
        callPhoneText = (TextView) findViewById(R.id.tv_callPhone);
        // Counts 60000 ms in 1000 ms steps and starts as soon as the screen is built, before the
        // extras are read.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();

        Intent intent = getIntent();

        // Extra holds "phone,openid"
        String data = intent.getStringExtra("data");
        // indexOf > 0 requires a comma that is not the first character, so "phone,openid" fills
        // both fields. Without a usable extra, phoneNumber and openId stay null.
        if(data != null && data.indexOf(",") > 0){
            String [] datas = data.split(",");
            phoneNumber = datas[0];
            openId = datas[1];
        }


        codeEdit1.requestFocus();

        callPhoneText.setOnClickListener(new PhoneCallClickListener(this));
        countDownButton.setOnClickListener(new WxValidateClickListener(this));

        // Each field gets its own watcher, and the fourth also gets a submit watcher and an
        // Enter-key listener.
        codeEdit1.addTextChangedListener(new FirstCodeWatcher(this));
        codeEdit2.addTextChangedListener(new SecondCodeWatcher(this));
        codeEdit3.addTextChangedListener(new ThirdCodeWatcher(this));
        codeEdit4.addTextChangedListener(new CodeSubmitWatcher(this));
        codeEdit4.setOnKeyListener(new CodeEnterKeyListener(this));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Returns silently unless every field holds exactly one character, so partial entry sends
     * nothing; "1", "2", "3", "4" become validate "1234".
     */
    public static void submitCode(WxLogin_checkValidate loginCheckValidate){
        String code1 = loginCheckValidate.codeEdit1.getText().toString();
        String code2 = loginCheckValidate.codeEdit2.getText().toString();
        String code3 = loginCheckValidate.codeEdit3.getText().toString();
        String code4 = loginCheckValidate.codeEdit4.getText().toString();

        if (code1.length() != 1 || code2.length() != 1 || code3.length() != 1 || code4.length() != 1) {
            return;
        }

        AccountManager am = new AccountManager(loginCheckValidate);

        String validate = code1 + code2 + code3 + code4;
        String phone = loginCheckValidate.phoneNumber;
        String openid = loginCheckValidate.openId;
        // The activity is registered with HfyApplication before the request, as in the bind-mobile
        // step.
        HfyApplication.addActivity((Activity) am.context);
        Request request = new GetRequest<>(am.endpoint);
        request.params.put("username", phone);
        request.params.put("openid", openid);
        request.params.put("validate", validate);
        request.params.put("action", "wxLoginThird3");
        // Unlike wxLoginThird2, this request also carries the manager's source value alongside the
        // code.
        request.params.put("source", am.source);
        request.execute(new QuickLoginCallback(am, phone));
    }
}

/*
 * Handles account sign-up. One click listener serves the register button, the code button and the
 * go-to-login link, reading the phone, code and password fields on every click. Registration
 * validates the inputs and posts through AccountManager with its signer's timestamp and signature.
 * A code request builds a fresh RequestSigner and sends a GET. A countdown timer and a Handler can
 * both rewrite the code button's text and clickability; onDestroy clears the Handler's pending
 * messages. The agreement line joins two clickable, colored spans.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.RegisterAgreementSpan;
import app.listener.RegisterPrivacySpan;
import app.listener.RegisterSmsCallback;
import app.account.AccountManager;
import app.account.RegisterCallback;
import app.account.MessageDialog;
import app.account.UserSession;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.utils.HfyApplication;

public class Register extends AppCompatActivity {
    public CodeCountDownTimer countDownTimer;
    public Context context;
    public TextView tvGoLogin,tipText,etUsername,etPassword,etCodeNum,labelTitle;
    public Button btnRegister,btnCode;
    public ImageButton btnBack;

    //定义 注册、发送验证码、去登录的单击事件
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Inputs are read before the switch, so each branch works on the same snapshot of the
            // three fields.
            final String username = etUsername.getText().toString();
            String code = etCodeNum.getText().toString();
            final String password = etPassword.getText().toString();
            switch (v.getId()){
                case R.id.btn_register:
                    CheckBox checkBox = (CheckBox) findViewById(R.id.chkAgree);
                    // The agreement box is checked first, so an unticked box shows its alert even
                    // when the fields are empty.
                    if(!checkBox.isChecked()){
                        MessageDialog.showAlertDialog(context, "请先同意相关协议。", null);
                    } else {
                        AccountManager accountManager = new AccountManager(Register.this);
                        //先把软键盘隐藏
                        HfyApplication.hideKeyboard((Activity)accountManager.context);
                        // Checks stop at the first failure: any empty field, then phone format,
                        // then password length. For example, a valid number with a code and
                        // password "12345" (5 characters) reaches the length alert.
                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                            MessageDialog.showAlertDialog(accountManager.context, "请将信息填写完整", null);
                        } else if (!AppUtils.isMobileNumber(username)) {
                            MessageDialog.showAlertDialog(accountManager.context, "请填写正确的手机号码", null);
                        } else if(password.length() < 6){
                            MessageDialog.showAlertDialog(accountManager.context, "您输入的密码长度不能少于6位", null);
                        } else {
                            // 提交注册数据
                            String url = accountManager.endpoint;
                            Request httpRequestBuilder = new PostRequest<>(url);
                            // The AccountManager is the tag. Together with the entered username
                            // and password, it is handed to RegisterCallback, which receives the
                            // server's reply.
                            httpRequestBuilder.tag = accountManager;
                            httpRequestBuilder.params.put("txtUserName", username);
                            httpRequestBuilder.params.put("txtPassword", password);
                            httpRequestBuilder.params.put("txtValidate", code);
                            httpRequestBuilder.params.put("action", "regS");
                            httpRequestBuilder.params.put("source", accountManager.source);
                            // Both values are read from accountManager.signer at the moment the
                            // request is built.
                            httpRequestBuilder.params.put("timestamp", accountManager.signer.timestamp);
                            httpRequestBuilder.params.put("secretValue", accountManager.signer.signature);
                            httpRequestBuilder.execute(new RegisterCallback(accountManager,username,password));
                        }
                    }
                    break;
                case R.id.btn_code:
                    // 发送验证码
                    Register register = Register.this;
                    // Only the phone number is needed for a code; the code and password fields are
                    // not checked on this path.
                    if (TextUtils.isEmpty(username)) {
                        MessageDialog.showAlertDialog(register.context, "手机号不能为空", null);
                    } else if (!AppUtils.isMobileNumber(username)) {
                        MessageDialog.showAlertDialog(register.context, "请填写正确的手机号码", null);
                    } else {
                        // 获取手机验证码
                        AccountManager.RequestSigner requestSigner = new AccountManager.RequestSigner();
                        String url = "http://app.sms.example/submit_ajax.ashx";
                        Request getRequest = new GetRequest<>(url);
                        getRequest.tag = register;
                        getRequest.params.put("username", username);
                        getRequest.params.put("action", "getValidate2S");
                        getRequest.params.put("timestamp", requestSigner.timestamp);
                        getRequest.params.put("secretValue", requestSigner.signature);
                        getRequest.execute(new RegisterSmsCallback(register));
                    }
                    break;
                case R.id.tv_goLogin:
                    //回到登录页面
                    intent.setClass(context,Login.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //按倒计时更新验证码按钮，结束后恢复可点击
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what>0){
                btnCode.setText(new StringBuilder("(").append(msg.what).append(")秒后重试").toString());
            }else{
                btnCode.setText("(Handler)获取验证码");
                btnCode.setClickable(true);//设置可以点击
                btnCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }
    };


    //发送验证码的倒计时
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setClickable(true);//设置可以点击
            btnCode.setText("发送验证码");
            btnCode.setBackgroundResource(R.drawable.btn_login_shape);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);//设置不可点击
            btnCode.setBackgroundResource(R.drawable.btn_login_shape);
            // Integer division truncates, so 59,400 ms left shows "(59)秒后重试".
            btnCode.setText(new StringBuilder("(").append(millisUntilFinished / 1000).append(")秒后重试").toString());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = Register.this;

        //初始化Application
        final HfyApplication hfyApplication = (HfyApplication)this.getApplication();
        UserSession session = HfyApplication.userSession;

        labelTitle = (TextView) findViewById(R.id.label_title);//标题
        labelTitle.setText("注册");

        btnBack = (ImageButton) findViewById(R.id.btn_back);//返回
        // Back starts Login as a new launch instead of finishing this screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,Login.class);
                startActivity(intent);
            }
        });

        etUsername = (TextView) findViewById(R.id.et_username);//手机号
        etPassword = (TextView) findViewById(R.id.et_password);//密码
        etCodeNum = (TextView) findViewById(R.id.et_codeNum);//验证码

        tvGoLogin = (TextView) findViewById(R.id.tv_goLogin);//去登录
        btnCode = (Button) findViewById(R.id.btn_code);//获取验证码
        btnRegister = (Button) findViewById(R.id.btn_register);//注册

        //监听器
        tvGoLogin.setOnClickListener(clickListener);
        btnCode.setOnClickListener(clickListener);
        btnRegister.setOnClickListener(clickListener);

        // 同意《用户协议》和《隐私政策》
        tipText = (TextView) findViewById(R.id.tipText);
        String hint = "《用户协议》";
        String hint2 = "《隐私政策》";
        SpannableString str= new SpannableString(hint);
        SpannableString str2= new SpannableString(hint2);

        RegisterAgreementSpan noLineClickSpan1 = new RegisterAgreementSpan(Register.this);
        RegisterPrivacySpan noLineClickSpan2 = new RegisterPrivacySpan(Register.this);

        // The span covers the whole bracketed title; with SPAN_EXCLUSIVE_EXCLUSIVE, text inserted
        // at either end would not take it.
        str.setSpan(noLineClickSpan1,0,str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(noLineClickSpan2,0,str2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0CBF63"));
        // One color span object is set on two separate strings, each of which records it over its
        // own range.
        str.setSpan(colorSpan,0,str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str2.setSpan(colorSpan,0,str2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 让 SpannableString 点击生效
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置提示文字
        tipText.setText(TextUtils.concat("同意",str,"和",str2));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages (null token) stops handleMessage from updating
        // btnCode after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        countDownTimer=null;
    }
}

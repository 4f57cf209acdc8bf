/*
 * Runs the sign-in screen, which offers password login, WeChat login, a guest entry into
 * MainActivity, and links to registration and password reset, all routed through clickListener.
 * Password login needs the agreement box ticked, non-empty fields and a username accepted by
 * AppUtils.isMobileNumber before a POST is sent to the AccountManager endpoint. On first open an
 * agreement dialog is shown, and its message gets two clickable titles through setClickableLink
 * and openAgreement. A "data" extra beginning with "ok:" carries a code that is posted for WeChat
 * login; other values may show an error. Back must be pressed twice within three seconds to exit,
 * tracked by the static isExit and the timer tExit.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.listener.LoginAgreementSpan;
import app.listener.LoginDialogCallback;
import app.listener.LoginPrivacySpan;
import app.account.AccountManager;
import app.account.MessageDialog;
import app.account.PasswordLoginCallback;
import app.account.UserSession;
import app.account.WxLoginCallback;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.pay.HfyWechatPay;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Login extends AppCompatActivity {
	public Context context;
	public HfyApplication app;
	public TextView usernameView;
	public TextView passwordView;
	public TextView forgetView;
	public Button registerButton;
	public Button loginButton;
	public SpannableStringBuilder clickAgreement;
	public TextView titleLabel;
	public ImageButton backButton;
	public TextView tipView;
	public LinearLayout layoutWechat,layoutGuest,layoutPhone;
	/**
	 * Static, so it is shared by all Login instances. The first back press sets it, and a tExit
	 * task resets it after 3000 ms.
	 */
	public static Boolean isExit = false;
    public CheckBox agreeCheckBox;
    public UserSession session;

    /**
     * Schedules the isExit reset. It is cancelled in onDestroy, after which it accepts no further
     * tasks.
     */
    public Timer tExit = new Timer();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		app = (HfyApplication) this.getApplication();
        // The session comes from the static HfyApplication.userSession. Its username must be
        // non-null, since isEmpty is called on it below to prefill the field.
        session = HfyApplication.userSession;

		titleLabel = (TextView) findViewById(R.id.label_title);
		titleLabel.setText("登录");

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Register.class);
				startActivity(intent);
			}
		});
		usernameView = (TextView) findViewById(R.id.et_username);
		passwordView = (TextView) findViewById(R.id.et_password);
        tipView = (TextView) findViewById(R.id.tipText);

		layoutWechat = (LinearLayout) findViewById(R.id.layout_wx);
		layoutGuest = (LinearLayout) findViewById(R.id.layout_yk);
		layoutPhone = (LinearLayout) findViewById(R.id.layout_sj);

		registerButton = (Button) findViewById(R.id.btn_register);
		forgetView = (TextView) findViewById(R.id.tv_forget);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton.setOnClickListener(clickListener);
		forgetView.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		layoutWechat.setOnClickListener(clickListener);
		layoutGuest.setOnClickListener(clickListener);
		layoutPhone.setOnClickListener(clickListener);

		this.agreeCheckBox = (CheckBox) findViewById(R.id.chkAgree);

		this.getSharedPreferences("spinfo", Context.MODE_PRIVATE);

		if (!this.session.username.isEmpty()) {
			this.usernameView.setText(this.session.username);
		}



        //设置字体可点击
        SpannableString ss1 = new SpannableString("《用户协议》");
        SpannableString ss2 = new SpannableString("《隐私政策》");
        LoginAgreementSpan blueSpan1 = new LoginAgreementSpan(this);
        LoginPrivacySpan blueSpan2 = new LoginPrivacySpan(this);
        ss1.setSpan(blueSpan1,0,ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(blueSpan2,0,ss2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0CBF63"));
        ss1.setSpan(colorSpan,0,ss1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#0CBF63")),0,ss2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans on ss1 and ss2 would receive no taps.
        // TextUtils.concat keeps both strings' spans in the joined text.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(TextUtils.concat("同意",ss1,"和",ss2));
        String agreeStr = context.getResources().getString(R.string.login_agree);

        // The dialog's message view is filled again with a SpannableStringBuilder of the same
        // resource text so that the two titles become clickable. Each while loop marks every
        // occurrence of its title. setClickableLink writes to the clickAgreement field, which here
        // is the same builder passed to it.
        if(session.firstOpen){
            TextView txt = (TextView) MessageDialog.showAgreeDialog(context,agreeStr, new LoginDialogCallback(this)).getWindow().findViewById(R.id.alterMsg);
            String msgText = context.getResources().getString(R.string.login_agree);
            clickAgreement = new SpannableStringBuilder(msgText);
            Pattern p = Pattern.compile("《短信群发用户服务协议》");
            Matcher m = p.matcher(clickAgreement);
            while (m.find()) {
                setClickableLink(clickAgreement, m, "xy");
            }

            Pattern p2 = Pattern.compile("《短信群发隐私政策》");
            Matcher m2 = p2.matcher(clickAgreement);
            while (m2.find()) {
                setClickableLink(clickAgreement, m2,"ys");
            }
            txt.setText(clickAgreement);
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }



		// For example "ok:abc" posts code "abc" with source, action and package name, and
		// WxLoginCallback handles the reply. "err:xyz" shows "xyz" in an alert, while an empty
		// message or the generic-error text shows nothing. replace removes every occurrence of the
		// prefix, not only a leading one.
		Intent intent2 = getIntent();
		String data = intent2.getStringExtra("data");
		if (data != null) {
			if (data.startsWith("ok:")) {
				
				String code = data.replace("ok:", "");
				AccountManager api = new AccountManager(this);
		        	HfyApplication.showLoadingDialog((Activity) api.context);
		        	String urlString = api.endpoint;
		        	Request request = new PostRequest<>(urlString);

						request.params.put("code", code);
				request.params.put("source", "app");

		           request.params.put("action", "wxLoginThird1");
		            request.params.put("packageName", "hfy.duanxing.qunfa");
		        request.execute(new WxLoginCallback(api));
				
			} else {
				String errMsg = data.replace("err:", "");

				if (!TextUtils.isEmpty(errMsg)&& !errMsg.equals("普通错误")) {
					MessageDialog.showAlertDialog(context, errMsg, null);
				}
			}

		}

		passwordView.addTextChangedListener(new TextWatcher() {
			@Override
			public  void onTextChanged(CharSequence s, int start, int before, int count){
				// count is the number of characters just inserted. A single change adding four or
				// more at once, as a paste does, ticks the agreement box; typing one character at
				// a time never does.
				if(count>3){
					agreeCheckBox.setChecked(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

    public OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // The phone layout and the register button share one case and both open Register.
            switch (view.getId()) {
                case R.id.layout_sj:
                case R.id.btn_register:
                    intent.setClass(context, Register.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forget:
                    intent.setClass(context, ForgetPwd.class);
                    startActivity(intent);
                    break;
                case R.id.layout_wx:
                    HfyWechatPay.wxLogin(context);
                    break;
                case R.id.layout_yk:
                    HfyApplication app = (HfyApplication) context.getApplicationContext();
                    session = HfyApplication.userSession;
                    // NEW_TASK with CLEAR_TASK clears the current task, so MainActivity starts as
                    // the root of a new one and back cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(context, MainActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_login:
                    // Login proceeds only when the agreement box is ticked. Empty fields and
                    // usernames rejected by isMobileNumber stop with an alert, and no request is sent.
                    boolean agreed = ((CheckBox)findViewById(R.id.chkAgree)).isChecked();
                    if (agreed){
                        String username = usernameView.getText().toString();
                        String password = passwordView.getText().toString();
                        AccountManager api = new AccountManager(Login.this);
                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {

                            MessageDialog.showAlertDialog(api.context, "用户名和密码不能为空", null);

                        } else {
                            if (!AppUtils.isMobileNumber(username)) {
                                MessageDialog.showAlertDialog(api.context, "请填写正确的手机号码", null);
                                return;
                            }
                            HfyApplication.showLoadingDialog((Activity) api.context);
                            String urlString = api.endpoint;
                            Request request =new PostRequest<>(urlString);
                            request.params.put("txtUserName", username);
                            request.params.put("txtPassword", password);
                            request.params.put("action", "login2S");
                            // The timestamp and signature come from api.signer and are sent with
                            // the credentials under action login2S. PasswordLoginCallback receives
                            // the username and password along with the reply.
                            request.params.put("timestamp", api.signer.timestamp);
                            request.params.put("secretValue", api.signer.signature);

                            request .execute( new PasswordLoginCallback(api,username,password));

                        }
                    }else {
                        MessageDialog.showAlertDialog(context, "请先同意相关协议。", null);
                    }
                    break;
            }
        }


    };



    @Override
    public void onDestroy() {
        tExit.cancel();
        super.onDestroy();
    }

    @SuppressWarnings("null")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 3000 ms of the first finishes the activity and ends the
        // process. For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s each
        // only show the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                };
                tExit.schedule(task, 3000);
            } else {
                finish();
                System.exit(0);
            }
        }
        // false is returned for every key, back included, so no key event is reported as handled.
        return false;
    }
    /**
     * Marks the current match of m with the accent colour and a ClickableSpan that opens the page
     * for target and draws without an underline. The colour goes on the clickAgreement field and
     * the click span goes on the parameter, so both cover the same text when the two are the same
     * builder, as they are in onCreate.
     */
    public final void setClickableLink(SpannableStringBuilder clickAgreement, Matcher m, final String target) {
        int start = m.start();
        int end = m.end();

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                openAgreement(Login.this, target);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉超链接的下划线
                ds.setUnderlineText(false);
            }
        };

        this.clickAgreement.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the match extend the click span,
        // which the colour span does not do.
        clickAgreement.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    /**
     * "xy" opens PageXieyi, and any other value, "ys" included, opens PageYinsi. type must be
     * non-null because equals is called on it.
     */
    public static void openAgreement(Login login, String type) {
        Intent intent = new Intent();
        if (type.equals("xy")) {
            intent.setClass(login.context, PageXieyi.class);
        }else{
            intent.setClass(login.context, PageYinsi.class);
        }
        login.startActivity(intent);

    }
}

/*
 * Resets a password through a phone verification code. The code button checks the phone number and
 * sends a signed GET for "forget_getValidateS", and its reply is handled by ForgetPwdCodeCallback.
 * The reset button checks that all four fields are filled, the number is valid and both passwords
 * match. It then sends "forget_chkValidate" with the phone and code, passing phone, code and the
 * new password on to ForgetPwdResetCallback. CodeCountDown locks the code button and shows the
 * seconds left until it can be pressed again.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.listener.ForgetPwdCodeCallback;
import app.listener.ForgetPwdResetCallback;
import app.account.AccountManager;
import app.account.MessageDialog;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

public class ForgetPwd extends HfyActivity
{

	public Context context;
	public TextView phoneInput, codeInput, newPwdInput, confirmPwdInput;
	public Button codeButton, resetButton;
	public CodeCountDown countDown;
	public TextView titleView;
	public ImageButton backButton;

	public ForgetPwd()
	{
		new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (msg.what > 0)
				{
					codeButton.setText(new StringBuilder("(").append(msg.what).append(")秒后重试").toString());
				}
				else
				{
					codeButton.setText(new StringBuilder("(Handler)获取验证码").append("").toString());
					codeButton.setClickable(true);
					codeButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				}
			}
		};
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_forget_pwd);
		context = this;
		titleView = (TextView)findViewById(R.id.label_title);
		titleView.setText("找回密码");
		backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					finish();
				}
			});
		phoneInput = (TextView)findViewById(R.id.phoneNum);
		codeInput = (TextView)findViewById(R.id.codeNum);
		newPwdInput = (TextView)findViewById(R.id.new_pwd1);
		confirmPwdInput = (TextView)findViewById(R.id.new_pwd2);
		codeButton = (Button)findViewById(R.id.btn_code);
		codeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					String phoneNum = phoneInput.getText().toString();
					// The empty check comes first so a blank field gets its own message rather
					// than the format message.
					if (TextUtils.isEmpty(phoneNum))
					{
						MessageDialog.showAlertDialog(context, "手机号不能为空", null);
					}
					else if (!AppUtils.isMobileNumber(phoneNum))
					{
						MessageDialog.showAlertDialog(context, "请填写正确的手机号码", null);
					}
					else
					{
						// A new signer per click gives a matching timestamp and signature for each
						// request.
						AccountManager.RequestSigner requestSigner = new AccountManager.RequestSigner();
						Request request = new GetRequest<>("http://api.example/submit_ajax.ashx");
						request.tag = ForgetPwd.this;
						request.params.put("username", phoneNum);
						request.params.put("action", "forget_getValidateS");
						request.params.put("timestamp", requestSigner.timestamp);
						request.params.put("secretValue", requestSigner.signature);
						request.execute(new ForgetPwdCodeCallback(ForgetPwd.this));
					}
				}
			});
		resetButton = (Button)findViewById(R.id.btn_forgetPwd);
		resetButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// context holds this activity, so the cast always succeeds.
					HfyApplication.hideKeyboard((Activity) context);
					String phone = phoneInput.getText().toString();
					String code = codeInput.getText().toString();
					String newPwd1 = newPwdInput.getText().toString();
					String newPwd2 = confirmPwdInput.getText().toString();
					// Any one empty field stops the reset with a single message before format
					// checks run.
					if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd1) || TextUtils.isEmpty(newPwd2))
					{
						MessageDialog.showAlertDialog(context, "请将信息填写完整", null);
					}
					else if (!AppUtils.isMobileNumber(phone))
					{
						MessageDialog.showAlertDialog(context, "请填写正确的手机号码", null);
					}
					else if (!TextUtils.equals(newPwd1, newPwd2))
					{
						MessageDialog.showAlertDialog(context, "两次输入密码不一致", null);
					}
					else
					{
						Request request = new GetRequest<>("https://api.example/submit_ajax.ashx");
						request.tag = ForgetPwd.this;
						request.params.put("username", phone);
						request.params.put("validate", code);
						request.params.put("action", "forget_chkValidate");
						// The new password is not part of this request; it is handed to the
						// callback together with the phone and code.
						request.execute(new ForgetPwdResetCallback(ForgetPwd.this, phone, code, newPwd1));
					}

				}
			});
	}

	/**
	 * A CountDownTimer that keeps the code button unclickable while it runs, then turns it back
	 * on.
	 */
	public class CodeCountDown extends CountDownTimer
	{

		public CodeCountDown(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// At the end the button is clickable again and shows its normal label.
			codeButton.setClickable(true);
			codeButton.setText("发送验证码");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			codeButton.setClickable(false);
			// Integer division drops the fraction, so 59,400 ms left shows as (59).
			codeButton.setText(new StringBuilder("(").append(millisUntilFinished / 1000).append(")秒后重试").toString());
		}
	}

}

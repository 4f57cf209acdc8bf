/*
 * Sends a test SMS to one phone number the user types in. The send button hides the keyboard and
 * checks the number's format. It then posts the number with a timestamp and signature from
 * AccountManager.RequestSigner, and the reply goes to GifShowCallback with this activity. The
 * handler reacts only to message code 1000 by hiding the status image and showing a success alert.
 */
package hfy.duanxing.qunfa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.GifShowCallback;
import app.account.AccountManager;
import app.account.MessageDialog;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

public class DxTest extends HfyActivity
{

	public TextView titleView;
	public ImageButton backButton;
	public Button sendButton;
	public EditText phoneInput;
	public ImageView statusImage;
	/**
	 * Built with no explicit Looper, the handler binds to the thread that constructs the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			// Any other message code is ignored.
			if (1000 == msg.what)
			{
				statusImage.setVisibility(View.GONE);
				MessageDialog.showAlertDialog(activity, "发送成功", null);
			}
		}
	};

	// Gives code outside this package the activity held by the screen
	public static Activity getActivity(DxTest test)
	{
		return test.activity;
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_dx_test);
		titleView = (TextView)findViewById(R.id.label_title);
		titleView.setText("短信测试");
		backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					finish();
				}
			});
		phoneInput = (EditText)findViewById(R.id.et_phone);
		sendButton = (Button)findViewById(R.id.btn_sendTest);
		sendButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					HfyApplication.hideKeyboard(activity);
					String phone = phoneInput.getText().toString();
					// An invalid number stops here, before any request is built.
					if (!AppUtils.isMobileNumber(phone))
					{
						MessageDialog.showAlertDialog(activity, "请输入正确的手机号", null);
						return;
					}
					// A new signer per click gives a matching timestamp and signature for each
					// request.
					AccountManager.RequestSigner requestSigner = new AccountManager.RequestSigner();
					Request request = new PostRequest<>("http://api.example/msgTest/");
					request.tag = DxTest.this;
					request.params.put("action", "testMsgS");
					request.params.put("mobile", phone);
					request.params.put("timestamp", requestSigner.timestamp);
					request.params.put("secretValue", requestSigner.signature);
					// This request always carries testType 1.
					request.params("testType", 1);
					request.execute(new GifShowCallback(DxTest.this));
				}
			});
	}

}

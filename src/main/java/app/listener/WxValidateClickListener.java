/*
 * Requests a fresh verification code for the phone number and openid held by
 * WxLogin_checkValidate. It sends them with action "wxLoginThird2" to AccountManager's endpoint,
 * and ValidateCallback handles the reply.
 */
package app.listener;

import android.view.View;

import app.account.AccountManager;
import app.account.ValidateCallback;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class WxValidateClickListener implements View.OnClickListener {

    public final WxLogin_checkValidate activity;

    public WxValidateClickListener(WxLogin_checkValidate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks for a new code as the bind screen did; the reply reopens this screen, whose
        // countdown starts again.
        AccountManager am = new AccountManager(activity);
        // Each click builds a new AccountManager from the activity, and that same instance is
        // handed to the callback.
        Request request = new GetRequest<>(am.endpoint);
        request.params.put("username", activity.phoneNumber);
        request.params.put("openid", activity.openId);
        request.params.put("action", "wxLoginThird2");
        request.execute(new ValidateCallback(am, activity.phoneNumber, activity.openId));
    }
}

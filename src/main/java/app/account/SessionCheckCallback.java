/*
 * Checks a saved session with the server and sends the user to MainActivity or to Login. A
 * successful check only refreshes the stored amount and points. A failed check or a network error
 * shows an alert first and moves to Login only after the user presses its button.
 */
package app.account;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.Login;
import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class SessionCheckCallback extends StringCallback {

    public final AccountManager manager;

    public SessionCheckCallback(AccountManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Response<String> response){
        // The whole response object is turned into text for the message, and the Login screen
        // opens only from the alert's button.
        MessageDialog.showAlertDialog(this.manager.context, "出错了:" + response, new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(manager.context, Login.class);
                manager.context.startActivity(intent);
            }
        });

        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {

        String responseStr = response.body();
        // The body is wrapped in one extra character on each side; dropping the first and last,
        // for example, turns "[{...}]" into "{...}" before parsing.
        String jsonStr = responseStr.substring(1, responseStr.length() - 1);

        JSONObject json = JSON.parseObject(jsonStr);

        String status = json.getString("status");
        String msg = json.getString("msg");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (status.equals("1")) {
            String token = json.getString("token");
            String amount = json.getString("amount");
            String authState = json.getString("authState");
            String sign = json.getString("sign");
            // setAmount stores the amount and the points derived from it; the token and the other
            // fields read here are not saved.
            this.manager.session.setAmount(amount);
            HfyApplication.loggedIn = true;
            intent.setClass(this.manager.context, MainActivity.class);
        } else {
            intent.setClass(this.manager.context, Login.class);
            // The intent is captured by the listener, so Login opens only after the user confirms
            // the message.
            MessageDialog.showAlertDialog(this.manager.context, msg, new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean confirmed) {
                    manager.context.startActivity(intent);
                }
            });
            // This return stops the startActivity below from also opening Login at once.
            return;
        }

        this.manager.context.startActivity(intent);

    }

}

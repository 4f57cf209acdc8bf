/*
 * Handles the server's reply to a username-and-password login. A JSON body whose status is "1" has
 * its token, amount, authState and sign stored with the typed credentials. It then marks the app
 * logged in and replaces the task with MainActivity. Any other status shows the server's msg in an
 * alert. The AccountManager supplies both the UserSession and the Context used for the new screen
 * and for the dialog.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class PasswordLoginCallback extends StringCallback {

    public final AccountManager manager;
    public final String username;
    public final String password;

    public PasswordLoginCallback(AccountManager manager, String username, String password) {
        super();
        this.manager = manager;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onError(Response<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {

        JSONObject json = JSON.parseObject(response.body());

        String status = json.getString("status");
        String msg = json.getString("msg");

        // fastjson's getString yields null for a missing key, so a body without status throws
        // here.
        if (status.equals("1")) {
            String token = json.getString("token");
            String amount = json.getString("amount");
            String authState = json.getString("authState");
            String sign = json.getString("sign");
            this.manager.session.saveUser(this.username, this.password, token, amount, authState, sign);
            HfyApplication.loggedIn = true;

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, MainActivity.class);
            this.manager.context.startActivity(intent);

            // manager.context must be an Activity or this cast throws; the login screen is
            // finished once MainActivity has been started.
            Activity activity = (Activity) this.manager.context;
            activity.finish();

        } else {
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }

    }

}

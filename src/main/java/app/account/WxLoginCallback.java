/*
 * Handles the response to a WeChat login, with three outcomes. Status "1" saves the user returned
 * by the server into the shared session, marks the app as logged in, and opens MainActivity as a
 * new task. Status "2" sends the returned openid to the mobile-binding screen. Any other status
 * shows the server's msg.
 */
package app.account;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.WxLogin_bindMobile;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class WxLoginCallback extends StringCallback {

    public final AccountManager manager;

    public WxLoginCallback(AccountManager manager) {
        super();
        this.manager = manager;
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
        if (status.equals("1")) {
            // Unlike quick login, the username is taken from the server response.
            String username = json.getString("username");
            String token = json.getString("token");
            String amount = json.getString("amount");
            String authState = json.getString("authState");
            String sign = json.getString("sign");

            this.manager.session.saveUser(username, "", token, amount, authState, sign);
            HfyApplication.loggedIn  = true;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, MainActivity.class);
            this.manager.context.startActivity(intent);


        } else if(status.equals("2")) {

            String data = json.getString("openid");
            Intent intent = new Intent();
            // This intent has no task flags, so the current screen stays on the back stack under
            // the binding screen.
            intent.setClass(this.manager.context,WxLogin_bindMobile.class);
            intent.putExtra("data", data);
            this.manager.context.startActivity(intent);

        } else {
            // A null listener is passed, so the alert only closes.
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }

    }

}

/*
 * Handles the reply to the real-name verification request of an AuthPerson screen. Both outcomes
 * close its loading dialog first. A JSON status of "1" records the verified state and then offers
 * the way to MainActivity, while any other status shows the server's message in an alert.
 */
package app.listener;

import android.content.Intent;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.account.MessageDialog;
import app.account.UserSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.AuthPerson;
import hfy.duanxing.qunfa.MainActivity;

public class AuthCallback extends com.lzy.okgo.callback.StringCallback {

    public final AuthPerson person;

    public AuthCallback(AuthPerson person){
        this.person = person;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // Closing the loading dialog before the alert keeps it from staying on screen after a
        // network failure.
        this.person.loadingDialog.dismiss();
        MessageDialog.showAlertDialog(this.person.context, "提交失败，请稍后重试", null);
    }

    @Override
    public void onSuccess(Response<String> response) {
        this.person.loadingDialog.dismiss();

        String body = response.body();

        JSONObject json = JSON.parseObject(body);
        String status = json.getString("status");
        String message = json.getString("message");

        // Only the exact string "1" counts as success.
        if(status.equals("1")){
            UserSession session = this.person.userSession;
            // The state is written to the session object and to preferences, so later reads from
            // either source see "1".
            session.authState = "1";
            AppUtils.putPrefString(session.context, "authState", "1");

            MessageDialog.showConfirmDialog(this.person.context, "实名认证成功", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean ok) {
                    // MainActivity starts only after the user confirms the success dialog.
                    Intent intent = new Intent(person, MainActivity.class);
                    person.startActivity(intent);
                }
            });
        }else{
            MessageDialog.showAlertDialog(this.person.context, message, null);
        }
    }

}

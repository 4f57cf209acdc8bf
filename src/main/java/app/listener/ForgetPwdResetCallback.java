/*
 * First step of the password reset on ForgetPwd. It checks the server's reply to the code and,
 * when the status is "1", posts a second request carrying the username, code, new password and
 * returned forgetToken. ForgetPwdSuccessCallback handles the reply to that request. A failure at
 * this step shows the server's msg.
 */
package app.listener;

import app.account.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.ForgetPwd;

public class ForgetPwdResetCallback extends com.lzy.okgo.callback.StringCallback {

    public final ForgetPwd page;
    /**
     * These three values are captured when the first request is made, so the follow-up request can
     * resend them unchanged.
     */
    public final String username, code, password;

    public ForgetPwdResetCallback(ForgetPwd page, String username, String code, String password){
        this.page = page;
        this.username = username;
        this.code = code;
        this.password = password;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);

    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        // As in the other ForgetPwd callbacks, the first and last characters are dropped before
        // JSON parsing.
        String data = body.substring(1, body.length()-1);

        JSONObject json = JSON.parseObject(data);
        String status = json.getString("status");
        String message = json.getString("msg");

        if(status.equals("1")){
            String token = json.getString("forgetToken");

            // submit the new password together with the reset token
            com.lzy.okgo.request.base.Request request = new com.lzy.okgo.request.PostRequest<>("https://app.sms-service.example/submit_ajax.ashx");
            // Tagging the request with the page lets OkGo find or cancel it by that tag.
            request.tag = page;
            request.params.put("username", username, new boolean[0]);
            request.params.put("validate", code, new boolean[0]);
            request.params.put("forget_token", token, new boolean[0]);
            request.params.put("password", password, new boolean[0]);
            // The action parameter selects the server operation, since every step posts to the
            // same endpoint.
            request.params.put("action", "forget_resetPassword", new boolean[0]);
            request.execute(new ForgetPwdSuccessCallback(page));
        }else{
            MessageDialog.showAlertDialog(page.context, message, null);
        }
    }

}

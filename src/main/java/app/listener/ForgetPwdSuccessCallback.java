/*
 * Final step of the password reset. After the body is unwrapped and parsed, a true status shows a
 * confirmation that leads to Login, and any other status shows the server's message.
 */
package app.listener;

import android.content.Intent;

import app.account.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.ForgetPwd;
import hfy.duanxing.qunfa.Login;

public class ForgetPwdSuccessCallback extends com.lzy.okgo.callback.StringCallback {

    public final ForgetPwd page;

    public ForgetPwdSuccessCallback(ForgetPwd page){
        this.page = page;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        // The first and last characters of the body are removed before parsing, as in the earlier
        // reset steps.
        String data = body.substring(1, body.length()-1);

        JSONObject json = JSON.parseObject(data);
        // Unlike the other callbacks, status is read as a Boolean rather than compared with "1",
        // and a missing status gives null, which counts as a failure.
        Boolean status = json.getBoolean("status");
        // The message key here is "Msg" with a capital M, while the earlier steps read "msg", so
        // the two replies are read with different field names.
        String message = json.getString("Msg");

        if(Boolean.TRUE.equals(status)){
            MessageDialog.showConfirmDialog(page.context, "找回密码成功，请重新登录", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean ok) {
                    // Login opens only after the user confirms the success dialog.
                    Intent intent=new Intent();
                    intent.setClass(page.context, Login.class);
                    page.startActivity(intent);
                }
            });
        }else{
            MessageDialog.showAlertDialog(page.context, message, null);
        }
    }

}

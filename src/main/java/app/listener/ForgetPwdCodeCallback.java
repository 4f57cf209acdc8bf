/*
 * Handles the reply to a password-reset code request on the ForgetPwd page. A status of "1" starts
 * a fresh resend countdown and shows a toast. Any other status shows the server's msg field in an
 * alert.
 */
package app.listener;

import android.widget.Toast;

import app.account.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.ForgetPwd;

public class ForgetPwdCodeCallback extends com.lzy.okgo.callback.StringCallback {

    public final ForgetPwd page;

    public ForgetPwdCodeCallback(ForgetPwd page){
        this.page = page;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        // The first and last characters of the body are dropped before parsing, so the JSON object
        // must sit inside one wrapping character on each side.
        String data = body.substring(1, body.length()-1);

        JSONObject json = JSON.parseObject(data);
        String status = json.getString("status");
        String message = json.getString("msg");

        if(status.equals("1")){
            page.countDown = null;
            // CodeCountDown is an inner class of ForgetPwd, hence page.new. A total of 60000 ms
            // with a 1000 ms interval gives sixty ticks.
            page.countDown = page.new CodeCountDown(60000, 1000);
            page.countDown.start();
            Toast.makeText(page.context, "发送成功", Toast.LENGTH_LONG).show();
        }else{
            MessageDialog.showAlertDialog(page.context, message, null);
        }
    }

}

/*
 * Handles the response to an account verification code. On status "1" it opens
 * WxLogin_checkValidate as a new task and passes the account and the code in one "data" extra. Any
 * other status shows the server's msg in an alert.
 */
package app.account;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class ValidateCallback extends StringCallback {

    public final AccountManager manager;
    public final String account;
    public final String code;

    public ValidateCallback(AccountManager manager, String account, String code) {
        super();
        this.manager = manager;
        this.account = account;
        this.code = code;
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
        // Status must be present in the JSON body, because equals is called on it directly.
        if (status.equals("1")) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, WxLogin_checkValidate.class);
            // The two values are joined with a comma, so account "abc" with code "1234" is sent as
            // "abc,1234".
            String data = this.account+","+this.code;
            intent.putExtra("data", data);
            this.manager.context.startActivity(intent);
        } else {
            // A null listener is passed, so the user stays on the current screen after the alert.
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }
    }

}

/*
 * Handles the reply to the registration SMS-code request. Status "1" starts a fresh 60-second
 * countdown on the Register screen; any other status shows the server's msg in a dialog.
 */
package app.listener;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Register;

public class RegisterSmsCallback extends com.lzy.okgo.callback.StringCallback {
    public final Register register;

    public RegisterSmsCallback(Register register){
        this.register = register;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String str = response.body();
        // Drops the first and last characters before parsing, so [{"status":"1"}] becomes
        // {"status":"1"}. A body shorter than two characters makes substring throw.
        String jsonStr = str.substring(1, str.length() - 1);

        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(jsonStr);
        String status = jsonObject.getString("status");
        String msg = jsonObject.getString("msg");

        if(status.equals("1")) {
            this.register.countDownTimer = null;
            // Replaces the timer reference with an inner CodeCountDownTimer that runs 60000 ms in
            // total and ticks every 1000 ms.
            this.register.countDownTimer = this.register.new CodeCountDownTimer(60000, 1000);
            this.register.countDownTimer.start();
        }
        else {
            MessageDialog.showAlertDialog(register.context, msg, null);
        }
    }
}

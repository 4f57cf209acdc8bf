package app.account;

import android.content.Intent;

import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.Login;
import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class SessionCheckCallback extends b_2 {

    public final AccountManager manager;

    public SessionCheckCallback(AccountManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(d_2<String> response){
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
    public void onSuccess(d_2<String> response) {

        String responseStr = response.a;
        String jsonStr = responseStr.substring(1, responseStr.length() - 1);

        e_2 json = a_2.e(jsonStr);

        String status = json.l("status");
        String msg = json.l("msg");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (status.equals("1")) {
            String token = json.l("token");
            String money = json.l("amount");
            String authState = json.l("authState");
            String sign = json.l("sign");
            this.manager.session.setAmount(money);
            HfyApplication.loggedIn = true;
            intent.setClass(this.manager.context, MainActivity.class);
        } else {
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
            intent.setClass(this.manager.context, Login.class);
        }

        this.manager.context.startActivity(intent);

    }

}

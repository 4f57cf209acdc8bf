package app.account;

import android.content.Intent;

import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class QuickLoginCallback extends b_2 {

    public final AccountManager manager;
    public final String username;

    public QuickLoginCallback(AccountManager manager, String username) {
        super();
        this.manager = manager;
        this.username = username;
    }

    @Override
    public void onError(d_2<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {

        e_2 json = a_2.e(response.a);

        String status = json.l("status");
        String msg = json.l("msg");
        if (status.equals("1")) {
            String token = json.l("token");
            String money = json.l("amount");
            String authState = json.l("authState");
            String sign = json.l("sign");

            this.manager.session.saveUser(this.username, "", token, money, authState, sign);
            HfyApplication.loggedIn = true;

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, MainActivity.class);
            this.manager.context.startActivity(intent);

        } else {
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }
    }

}

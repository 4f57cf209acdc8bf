package app.account;

import android.content.Intent;

import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.WxLogin_bindMobile;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class WxLoginCallback extends b_2 {

    public final AccountManager manager;

    public WxLoginCallback(AccountManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(d_2<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {

        e_2 json = a_2.e(new String(response.a));

        String status = json.l("status");
        String msg = json.l("msg");
        if (status.equals("1")) {
            String username = json.l("username");
            String token = json.l("token");
            String money = json.l("amount");
            String authState = json.l("authState");
            String sign = json.l("sign");

            this.manager.session.saveUser(username, "", token, money, authState, sign);
            HfyApplication.loggedIn  = true;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, MainActivity.class);
            this.manager.context.startActivity(intent);


        } else if(status.equals("2")) {

            String data = json.l("openid");
            Intent intent = new Intent();
            intent.setClass(this.manager.context,WxLogin_bindMobile.class);
            intent.putExtra("data", data);
            this.manager.context.startActivity(intent);

        } else {
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }

    }

}

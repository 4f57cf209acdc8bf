package app.account;

import android.content.Intent;

import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class ValidateCallback extends b_2 {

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
    public void onError(d_2<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {

        e_2 json = a_2.e(new String(response.a));

        String status = json.l("status");
        String msg = json.l("msg");
        if (status.equals("1")) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.manager.context, WxLogin_checkValidate.class);
            String data = this.account+","+this.code;
            intent.putExtra("data", data);
            this.manager.context.startActivity(intent);
        } else {
            MessageDialog.showAlertDialog(this.manager.context, msg, null);
        }
    }

}

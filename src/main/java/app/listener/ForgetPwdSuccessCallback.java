package app.listener;

import android.content.Intent;

import app.account.MessageDialog;
import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.ForgetPwd;
import hfy.duanxing.qunfa.Login;

public class ForgetPwdSuccessCallback extends b.i.a.c.b_2 {

    public final ForgetPwd page;

    public ForgetPwdSuccessCallback(ForgetPwd page){
        this.page = page;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        String body = response.a;
        String data = body.substring(1, body.length()-1);

        String graphQuery = new String(data);

        e_2 json = a_2.e(graphQuery);
        Object statusValue = json.get("status");
        // Unlike the other callbacks, status is read as a Boolean rather than compared with "1",
        // and a missing status gives null.
        Boolean status = statusValue == null ? null : b.a.a.t.m.h(statusValue);
        // The message key here is "Msg" with a capital M.
        String message = json.l("Msg");

        if(status){
            MessageDialog.showConfirmDialog(page.context, "找回密码成功，请重新登录", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean ok) {
                    // The ok flag is ignored; confirming always opens Login.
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

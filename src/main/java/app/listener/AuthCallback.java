package app.listener;

import android.content.Intent;

import com.alipay.sdk.app.PayResultActivity;

import app.account.MessageDialog;
import app.account.UserSession;
import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.AuthPerson;
import hfy.duanxing.qunfa.MainActivity;

public class AuthCallback extends b.i.a.c.b_2 {

    public final AuthPerson person;

    public AuthCallback(AuthPerson person){
        this.person = person;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        // The loading dialog closes before parsing, so it is gone on both the success and the
        // failure branch.
        this.person.loadingDialog.dismiss();

        String body = response.a;

        e_2 json = a_2.e(body);
        String status = json.l("status");
        String message = json.l("message");

        if(status.equals("1")){
            UserSession session = this.person.userSession;
            // authState is set to "1" in the session before the confirm dialog, so MainActivity
            // starts with it already set.
            session.authState = "1";
            PayResultActivity.a_2.s0(session.context, "authState", "1");

            MessageDialog.showConfirmDialog(this.person.context, "实名认证成功", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean ok) {
                    Intent intent = new Intent(person, MainActivity.class);
                    person.startActivity(intent);
                }
            });
        }else{
            // Failures show the server text under the key "message", not "msg" as in other
            // callbacks.
            MessageDialog.showAlertDialog(this.person.context, message, null);
        }
    }

}

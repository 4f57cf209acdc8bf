package app.listener;

import app.account.MessageDialog;
import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.ForgetPwd;

/**
 * Second reset step: on status "1", sends the stored username, code and password with the
 * forgetToken from this response.
 */
public class ForgetPwdResetCallback extends b.i.a.c.b_2 {

    public final ForgetPwd page;
    public final String username, code, password;

    public ForgetPwdResetCallback(ForgetPwd page, String username, String code, String password){
        this.page = page;
        this.username = username;
        this.code = code;
        this.password = password;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);

    }

    @Override
    public void onSuccess(d_2<String> response) {
        String body = response.a;
        // Strips one wrapping character from each end, as ForgetPwdCodeCallback does.
        String data = body.substring(1, body.length()-1);

        String graphQuery = new String(data);

        e_2 json = a_2.e(graphQuery);
        String status = json.l("status");
        String message = json.l("msg");

        if(status.equals("1")){
            String token = json.l("forgetToken");

            // submit the new password together with the reset token
            b.i.a.k.c.e_2 request = new b.i.a.k.b_2<>("https://app.sms-service.example/submit_ajax.ashx");
            request.e_4 = page;
            // The parameter names below must match what submit_ajax.ashx reads for the
            // "forget_resetPassword" action.
            request.j.b("username", username, new boolean[0]);
            request.j.b("validate", code, new boolean[0]);
            request.j.b("forget_token", token, new boolean[0]);
            request.j.b("password", password, new boolean[0]);
            request.j.b("action", "forget_resetPassword", new boolean[0]);
            // The final reply is handled by ForgetPwdSuccessCallback on the same page.
            request.a(new ForgetPwdSuccessCallback(page));
        }else{
            MessageDialog.showAlertDialog(page.context, message, null);
        }
    }

}

package app.listener;

import android.widget.Toast;

import app.account.MessageDialog;
import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.ForgetPwd;

public class ForgetPwdCodeCallback extends b.i.a.c.b_2 {

    public final ForgetPwd page;

    public ForgetPwdCodeCallback(ForgetPwd page){
        this.page = page;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        String body = response.a;
        // Drops the first and last character before parsing, so a body shorter than two characters
        // makes substring throw.
        String data = body.substring(1, body.length()-1);

        String graphQuery = new String(data);

        e_2 json = a_2.e(graphQuery);
        String status = json.l("status");
        String message = json.l("msg");

        if(status.equals("1")){
            page.countDown = null;
            // Each success starts a fresh 60000 ms countdown ticking every 1000 ms, which is 60
            // ticks.
            page.countDown = page.new CountDown(60000, 1000);
            page.countDown.start();
            Toast.makeText(page.context, "发送成功", Toast.LENGTH_LONG).show();
        }else{
            MessageDialog.showAlertDialog(page.context, message, null);
        }
    }

}

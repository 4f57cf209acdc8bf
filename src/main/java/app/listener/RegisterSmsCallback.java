package app.listener;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Register;

public class RegisterSmsCallback extends b.i.a.c.b_2 {
    public final Register register;

    public RegisterSmsCallback(Register register){
        this.register = register;
    }

    @Override
    public void onError(b.i.a.j.d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(b.i.a.j.d_2<String> response) {
        String str = response.a;
        String jsonPrice = str.substring(1, str.length() - 1);

        b.a.a.e_2 jsonObject = b.a.a.a_2.e(new String(jsonPrice));
        String status = jsonObject.l("status");
        String msg = jsonObject.l("msg");

        if(status.equals("1")) {
            this.register.countDownTimer = null;
            this.register.countDownTimer = this.register.new CodeCountDownTimer(60000, 1000);
            this.register.countDownTimer.start();
        }
        else {
            MessageDialog.showAlertDialog(register.context, msg, null);
        }
    }
}

package app.listener;

import android.net.Uri;

import com.alipay.sdk.app.PayResultActivity;

import app.account.MessageDialog;
import app.account.UserSession;
import hfy.duanxing.qunfa.Sign;

public class SignSaveCallback extends b.i.a.c.b_2 {
    public final Sign sign;
    public final String signText;

    public SignSaveCallback(Sign sign, String signText){
        this.sign = sign;
        this.signText = signText;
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
        String msg = jsonObject.l("msg");
        sign.signEdit.setText(signText);
        UserSession session = sign.userSession;
        String decodedSign = session.sign = Uri.decode(signText);
        PayResultActivity.a_2.s0(session.context, "sign", decodedSign);
        MessageDialog.showAlertDialog(this.sign.context, msg, null);
    }
}

package app.listener;

import b.i.a.j.d_2;
import hfy.duanxing.qunfa.Sign;

public class SignCallback extends b.i.a.c.b_2 {

    public final Sign sign;

    public SignCallback(Sign sign){
        this.sign = sign;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        // The raw body is stored in signText and shown in signEdit unchanged, with no parsing.
        String signStr = response.a;
        this.sign.signText = signStr;
        this.sign.signEdit.setText(signStr);
    }

}

/*
 * Stores a successful response body as the Sign screen's signText and shows the same string in
 * signEdit, so the field and the edit text start out equal.
 */
package app.listener;

import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.Sign;

public class SignCallback extends com.lzy.okgo.callback.StringCallback {

    public final Sign sign;

    public SignCallback(Sign sign){
        this.sign = sign;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String signStr = response.body();
        this.sign.signText = signStr;
        this.sign.signEdit.setText(signStr);
    }

}

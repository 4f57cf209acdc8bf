/*
 * Applies a signature once the server replies. It writes signText back into Sign's edit box,
 * stores its URL-decoded form in the session and the "sign" preference, and shows the server's
 * msg.
 */
package app.listener;

import android.net.Uri;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.account.MessageDialog;
import app.account.UserSession;
import hfy.duanxing.qunfa.Sign;

public class SignSaveCallback extends com.lzy.okgo.callback.StringCallback {
    public final Sign sign;
    public final String signText;

    public SignSaveCallback(Sign sign, String signText){
        this.sign = sign;
        this.signText = signText;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String str = response.body();
        // Strips the outer first and last characters before parsing, as the other callbacks do.
        // Any parsable reply is applied, because status is never read.
        String jsonStr = str.substring(1, str.length() - 1);
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(jsonStr);
        String msg = jsonObject.getString("msg");
        sign.signEdit.setText(signText);
        UserSession session = sign.userSession;
        // The edit box keeps signText as given, while the session and the preference hold
        // Uri.decode of it: "a%20b" is shown unchanged and stored as "a b".
        String decodedSign = session.sign = Uri.decode(signText);
        AppUtils.putPrefString(session.context, "sign", decodedSign);
        MessageDialog.showAlertDialog(this.sign.context, msg, null);
    }
}

/*
 * Handles the reply to a signature request. It strips the body's outer characters and parses the
 * JSON. On status 1 it stores the URL-decoded sign in the session and in preferences and reloads
 * the signature list; otherwise it shows msg in an alert.
 */
package app.listener;

import android.net.Uri;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.account.MessageDialog;
import app.account.UserSession;
import hfy.duanxing.qunfa.Send;

//签名请求回调：成功后保存签名并刷新
public class SignSendCallback extends com.lzy.okgo.callback.StringCallback {
    public final Send send;
    public final String sign;

    public SignSendCallback(Send send, String sign) {
        this.send = send;
        this.sign = sign;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String temp = response.body();
        // Drops exactly the first and last characters, so a body of [{"status":"1"}] parses as
        // {"status":"1"}.
        temp = temp.substring(1, temp.length() - 1);
        final com.alibaba.fastjson.JSONObject responseResult = com.alibaba.fastjson.JSON.parseObject(temp);
        String status = responseResult.getString("status");
        String msg = responseResult.getString("msg");
        if (status.equals("1")) {
            UserSession session = send.userSession;
            // The chained assignment gives session.sign and decodedSign the same decoded value;
            // for example, My%20Shop becomes My Shop.
            String decodedSign = session.sign = Uri.decode(sign);
            AppUtils.putPrefString(session.context, "sign", decodedSign);
            send.loadSigns();
        } else {
            MessageDialog.showAlertDialog(send.context, msg, null);
        }
    }
}

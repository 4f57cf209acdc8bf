/*
 * Checks a Sended list reply for the text "Token失效". If it is found, a re-login alert is shown.
 * Otherwise the body goes to Sended.parseSendList.
 */
package app.listener;

import app.account.MessageDialog;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.Sended;

public class SendedCallback extends com.lzy.okgo.callback.StringCallback {

    public final Sended sended;

    public SendedCallback(Sended sended){
        this.sended = sended;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        int tokenInvalidIndex = response.body().indexOf("Token失效");
        // Only a match past the first character counts, so a body that starts with this text is
        // passed to parseSendList.
        if(tokenInvalidIndex > 0){
            MessageDialog.showAlertDialog(sended.context, "Token失效,请重新登录", null);
        }else{
            Sended.parseSendList(sended, response.body());
        }
    }

}

package app.listener;

import app.account.MessageDialog;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.Sended;

public class SendedCallback extends b.i.a.c.b_2 {

    public final Sended sended;

    public SendedCallback(Sended sended){
        this.sended = sended;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        // The marker only counts at index 1 or later; when the text is absent, indexOf gives -1
        // and the body is parsed.
        int isGuoqi = response.a.indexOf("Token失效");
        if(isGuoqi > 0){
            MessageDialog.showAlertDialog(sended.context, "Token失效,请重新登录", null);
        }else{
            Sended.parseSendList(sended, response.a);
        }
    }

}

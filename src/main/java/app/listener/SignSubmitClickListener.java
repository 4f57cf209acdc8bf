/*
 * Validates a signature typed into the Send screen's dialog and appends it as a new line to the
 * existing signText. It brackets every line with 【 and 】, then posts the result with the user's
 * name and token under action "saveSign". The button is re-enabled only when validation fails. On
 * submit the dialog closes and SignSendCallback receives the reply.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Send;

import org.apache.commons.lang3.StringUtils;

public class SignSubmitClickListener implements View.OnClickListener {

    public final Send send;
    public final Button button;
    public final EditText input;

    public SignSubmitClickListener(Send send, Button button, EditText input){
        this.send = send;
        this.button = button;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Disabling first blocks a second tap while this click is handled.
        button.setEnabled(false);
        String val = input.getText().toString();
        if(val.equals(null) || val.equals("")){
            MessageDialog.showAlertDialog(this.send.context, "签名名称不能为空", null);
            button.setEnabled(true);
        }
        else if(val.length() > 300){
            MessageDialog.showAlertDialog(this.send.context, "签名名称不能超过20个字符", null);
            button.setEnabled(true);
        }
        else {
            Send activity = this.send;
            String sign = activity.signText + "\n" + val;
            if (!sign.isEmpty()) {
                // Each non-empty line gets a missing 【 prepended and a missing 】 appended, checked
                // separately. "abc" becomes "【abc】" and "【abc" becomes "【abc】". With an empty
                // signText, "\nabc" splits into "" and "abc" and joins back as "\n【abc】".
                String[] arrayTxt = sign.split("\n");
                for (int i = 0; i < arrayTxt.length; i++) {
                    if (arrayTxt[i].length() > 0){
                        if(arrayTxt[i].indexOf("【") == -1){
                            arrayTxt[i] = new StringBuilder("【").append(arrayTxt[i]).toString();
                        }
                        if(arrayTxt[i].indexOf("】") == -1){
                            arrayTxt[i] = new StringBuilder().append(arrayTxt[i]).append("】").toString();
                        }
                    }
                }
                sign = StringUtils.join(arrayTxt, "\n");
            }

            com.lzy.okgo.request.base.Request request = new com.lzy.okgo.request.PostRequest<>("https://sms-backend.example/submit_ajax.ashx");
            // Tagging with the activity lets OkGo cancel this request by that tag.
            request.tag = activity;
            request.params.put("action", "saveSign", new boolean[0]);
            request.params.put("username", activity.userSession.username, new boolean[0]);
            request.params.put("token", activity.userSession.getToken(), new boolean[0]);
            request.params.put("sign", sign, new boolean[0]);

            request.execute(new SignSendCallback(activity, sign));
            // The dialog closes right after the request is queued, without waiting for the reply.
            send.signDialog.dismiss();
        }
    }
}

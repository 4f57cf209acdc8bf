/*
 * Runs when the user answers the send confirmation. On a yes it compares the session's points with
 * balance. If points do not exceed balance, it offers to open the recharge screen. Otherwise it
 * posts the receivers, content, send type and time with the session's username and token, and
 * SendResultCallback handles the reply.
 */
package app.listener;

import android.content.Intent;

import app.account.MessageDialog;
import app.account.MessageDialog.ConfirmListener;
import hfy.duanxing.qunfa.Recharge;
import hfy.duanxing.qunfa.Send;

//发送短信之前判断数量是否足够
public class BalanceSendListener implements ConfirmListener {
    public final Send send;
    public final double balance;
    public final String receiver;
    public final String content;
    public final String sendType;
    public final String sendTime;

    public BalanceSendListener(Send send, double balance, String receiver, String content, String sendType, String sendTime) {
        this.send = send;
        this.balance = balance;
        this.receiver = receiver;
        this.content = content;
        this.sendType = sendType;
        this.sendTime = sendTime;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // A no answer does nothing at all.
        if (confirm) {
            // Equal values count as short, so 50 points against a balance of 50 show the recharge
            // prompt instead of sending.
            if (send.userSession.points <= balance) {
                MessageDialog.showConfirmDialog(send.context, "您的短信余额不足，先去充值获得足够的短信条数吧。",
                        new ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                // Only a confirmed answer opens the Recharge screen from Send; a
                                // refusal does nothing further.
                                if (confirm) {
                                    Intent intent = new Intent();
                                    intent.setClass(send.context, Recharge.class);
                                    send.startActivity(intent);
                                }
                            }
                        });
            } else {
                com.lzy.okgo.request.base.Request request = new com.lzy.okgo.request.PostRequest<>("https://app.sms-service.example/submit_ajax.ashx");
                // sendtype and sendtime go out exactly as given, so an empty sendTime is sent empty.
                request.params.put("username", send.userSession.username, new boolean[0]);
                request.params.put("token", send.userSession.getToken(), new boolean[0]);
                request.params.put("receive", receiver, new boolean[0]);
                request.params.put("msg", content, new boolean[0]);
                request.params.put("action", "sendMsg2", new boolean[0]);
                request.params.put("sendtype", sendType, new boolean[0]);
                request.params.put("sendtime", sendTime, new boolean[0]);
                // The request runs asynchronously, and SendResultCallback receives the reply and
                // updates the Send screen.
                request.execute(new SendResultCallback(send));
            }
        }
    }
}

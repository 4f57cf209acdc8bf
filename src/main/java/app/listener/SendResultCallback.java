/*
 * Handles the reply to a send request. When status is 1, it updates the user's amount, plays a
 * success GIF over the Send screen and schedules SendGifHideTask to run after 2000 ms. It then
 * clears every contact's check, the selected count, and the recipients, count and content in the
 * application object, and refreshes the view. Any other status shows the server's msg in an alert.
 */
package app.listener;

import android.graphics.Color;
import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.util.Timer;

//发送短信回调，发送成功后将动画显示2秒
public class SendResultCallback extends com.lzy.okgo.callback.StringCallback {
    public final Send send;

    public SendResultCallback(Send send) {
        this.send = send;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        final com.alibaba.fastjson.JSONObject responseResult = com.alibaba.fastjson.JSON.parseObject(response.body());
        String status = responseResult.getString("status");
        String msg = responseResult.getString("msg");
        if (status.equals("1")) {
            send.userSession.setAmount(responseResult.getString("amount"));
            /**发送成功GIF**/
            send.progressView = send.findViewById(R.id.gifView);
            send.progressView.setBackgroundColor(Color.BLACK);
            // Alpha 100 out of 255 makes the black backdrop about 39 percent opaque.
            send.progressView.getBackground().setAlpha(100);
            com.bumptech.glide.DrawableTypeRequest<String> gifRequest = com.bumptech.glide.Glide.with(send).load("https://msg.sms-service.example/img/send.gif");
            // SOURCE keeps the downloaded GIF data on disk, so later sends can reuse it.
            gifRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            gifRequest.into(send.progressView);
            send.progressView.setVisibility(View.VISIBLE);
            // Timer runs the task on its own background thread once the delay has passed.
            Timer timer = new Timer();
            timer.schedule(new SendGifHideTask(send), 2000);
            if (send.contacts != null) {
                // Afterwards no contact is checked; entries that are already unchecked are left as
                // they are.
                for (int i = 0; i < send.contacts.size(); i++) {
                    if (send.contacts.get(i).checked) {
                        send.contacts.get(i).checked = false;
                    }
                }
                send.selectedCount = 0;
            }
            ((HfyApplication) send.getApplication()).recipients = "";
            ((HfyApplication) send.getApplication()).recipientCount = 0;
            ((HfyApplication) send.getApplication()).content = "";
            send.refreshView();
        } else {
            MessageDialog.showAlertDialog(send.context, msg, null);
        }
    }
}

package app.listener;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

//点击发送菜单按钮-点击定时发送
public class SendTimeClickListener implements View.OnClickListener {
    public final DxList dxList;
    public final String text;

    public SendTimeClickListener(DxList dxList, String text) {
        this.dxList = dxList;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.blockGuest(dxList.context)) {
            return;
        }
        ((HfyApplication) dxList.getApplication()).content = text;
        // The value from now() is taken at click time and passed as sendTime. sendType stays "1", so
        // sendTime alone tells this path from the immediate one.
        String currentTime = AppUtils.now();
        Intent intent = new Intent();
        intent.setClass(dxList.context, Send.class);
        intent.putExtra("sendTime", currentTime);
        intent.putExtra("sendType", "1");
        dxList.startActivity(intent);
        // The menu dialog closes only after the send screen has been started.
        dxList.itemMenuDialog.dismiss();
    }
}

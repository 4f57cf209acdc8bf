/*
 * Starts an immediate send from the item menu. It stores the item text in the application object
 * as content, opens the Send screen with an empty sendTime and sendType 1, and then closes the
 * menu.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

//点击菜单项-立即发送
public class SendItemClickListener implements View.OnClickListener {
    public final DxList dxList;
    public final String text;

    public SendItemClickListener(DxList dxList, String text) {
        this.dxList = dxList;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // When blockGuest returns true, the click is dropped: no content is stored and no screen opens.
        if (AppUtils.blockGuest(dxList.context)) {
            return;
        }
        ((HfyApplication) dxList.getApplication()).content = text;
        Intent intent = new Intent();
        intent.setClass(dxList.context, Send.class);
        // The empty sendTime is what marks this as an immediate send; the timed path passes the
        // current time instead.
        intent.putExtra("sendTime", "");
        intent.putExtra("sendType", "1");
        dxList.startActivity(intent);
        dxList.itemMenuDialog.dismiss();
    }
}

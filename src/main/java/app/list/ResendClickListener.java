/*
 * Handles the send-again tap on a sent-message row. It copies that row's recipients, count and
 * content onto the application object, then opens the Send screen unless AppUtils.blockGuest stops
 * it. The adapter's listener must be a SendedListener, or the cast fails.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import app.listener.SendedListener;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class ResendClickListener implements View.OnClickListener {
    public final SentAdapter adapter;
    public final SentAdapter.ViewHolder holder;
    public ResendClickListener(SentAdapter adapter, SentAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // Position is read at tap time, not when the listener was made, so a recycled row resends
        // the record now shown in it.
        int position = holder.getAdapterPosition();
        SendedListener listener = (SendedListener) adapter.listener;
        // Reads from the activity's sendedAdapter list, not from the adapter passed in.
        String receivers = listener.sended.sendedAdapter.items.get(position).phones;
        int count = listener.sended.sendedAdapter.items.get(position).count;
        String content = listener.sended.sendedAdapter.items.get(position).content;
        // Hand the record over to the send screen through the application state
        ((HfyApplication) listener.sended.getApplication()).recipients = receivers;
        ((HfyApplication) listener.sended.getApplication()).recipientCount = count;
        ((HfyApplication) listener.sended.getApplication()).content = content;
        // The application fields are set before this check, so they hold the record even when the
        // screen does not open.
        if (!AppUtils.blockGuest(listener.sended.context)) {
            Intent intent = new Intent();
            intent.setClass(listener.sended.context, Send.class);
            intent.putExtra("sendTime", "");
            intent.putExtra("sendType", "2");
            listener.sended.startActivity(intent);
        }
    }
}

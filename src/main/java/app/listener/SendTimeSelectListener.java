/*
 * Confirm callback for the send-time picker. The chosen Date is formatted once by Send.getTime,
 * and that same string is both stored and displayed, so sendTime and the label always agree. The
 * view passed back must be a CheckBox, or the cast throws.
 */
package app.listener;

import android.view.View;
import android.widget.CheckBox;

import hfy.duanxing.qunfa.Send;

import java.util.Date;

/**
 * Keeps the Send page reference; a picked time is stored as the page's sendTime and shown on the
 * view the picker was opened from (chkTime).
 */
public class SendTimeSelectListener implements com.bigkoo.pickerview.listener.OnTimeSelectListener {

    public final Send send;

    public SendTimeSelectListener(Send send) {
        this.send = send;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        send.sendTime = Send.getTime(send, date);
        ((CheckBox) v).setText(send.sendTime);
    }

}

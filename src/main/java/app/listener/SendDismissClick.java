/*
 * Click listener that dismisses the signDialog owned by the Send screen it was built with.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.Send;

public class SendDismissClick implements View.OnClickListener {

    public final Send send;

    public SendDismissClick(Send send){
        this.send = send;
    }

    @Override
    public void onClick(View view) {
        this.send.signDialog.dismiss();
    }

}

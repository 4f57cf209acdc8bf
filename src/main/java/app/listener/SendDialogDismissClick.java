/*
 * Click listener that dismisses the MessageDialog passed in. The Send argument of the constructor
 * is not stored.
 */
package app.listener;

import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Send;

public class SendDialogDismissClick implements View.OnClickListener {

    public final MessageDialog dialog;

    public SendDialogDismissClick(Send send, MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}

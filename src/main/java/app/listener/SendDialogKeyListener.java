/*
 * Dialog key listener for Send that dismisses its sign dialog on the back key and reports that key
 * as handled. Other keys return false and get default processing.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import hfy.duanxing.qunfa.Send;

public class SendDialogKeyListener implements DialogInterface.OnKeyListener {

    public final Send send;

    public SendDialogKeyListener(Send send){
        this.send = send;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            send.signDialog.dismiss();
            return true;

        } else return false;
    }

}

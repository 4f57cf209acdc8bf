/*
 * Click listener that closes the MessageDialog given at construction. The AuthPerson argument is
 * accepted but not stored.
 */
package app.listener;

import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.AuthPerson;

public class AuthDialogDismissClick implements View.OnClickListener {

    public final MessageDialog dialog;

    public AuthDialogDismissClick(AuthPerson auth, MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}

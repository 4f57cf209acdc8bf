/*
 * Key listener for the AuthPerson photo dialog. It closes the dialog on the back key and consumes
 * that key, and lets every other key fall through.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import hfy.duanxing.qunfa.AuthPerson;

public class AuthKeyListener implements DialogInterface.OnKeyListener {

    public final AuthPerson person;

    public AuthKeyListener(AuthPerson person){
        this.person = person;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            this.person.photoDialog.dismiss();
            // Returning true marks the back press as handled, so the system does not also run its
            // default back handling.
            return true;
        }else{
            return false;
        }

    }

}

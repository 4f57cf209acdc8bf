/*
 * Dismisses the given MessageDialog when the back key reaches it and consumes that key. Every
 * other key returns false, so the dialog handles it as usual.
 */
package app.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MessageDialog dialog;

    public BackKeyListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back key events arrive for both press and release, and the first one already dismisses
        // the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dialog.dismiss();
            return true;
        }
        return false;
    }


}

/*
 * Dialog key listener that closes the fragment's addGroupDialog on Back. It returns true so the
 * key goes no further. Every other key returns false and keeps the dialog's own handling.
 */
package app.contactgroup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class BackKeyRenameDialogListener implements DialogInterface.OnKeyListener {
    public final ContactGroupFragment fragment;

    public BackKeyRenameDialogListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监控/拦截返回键
            case KeyEvent.KEYCODE_BACK: {
                fragment.addGroupDialog.dismiss();
                return true;
            }
            default:
                return false;
        }
    }
}

/*
 * Reads fragment.addGroupDialog at click time, so it closes whatever that field holds then, not
 * what it held when the listener was built.
 */
package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

/**
 * Closes the rename dialog (held in addGroupDialog) when the view is clicked.
 */
public class DismissRenameDialogClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public DismissRenameDialogClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addGroupDialog.dismiss();
    }
}

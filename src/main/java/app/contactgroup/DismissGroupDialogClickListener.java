/*
 * Click handler that closes the fragment's add-group dialog, discarding whatever was typed into
 * it.
 */
package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class DismissGroupDialogClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public DismissGroupDialogClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addGroupDialog.dismiss();
    }
}

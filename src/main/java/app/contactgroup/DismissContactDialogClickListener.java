/*
 * Click handler for a cancel control that closes the fragment's add-contact dialog without reading
 * or saving its inputs.
 */
package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class DismissContactDialogClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public DismissContactDialogClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addContactDialog.dismiss();
    }
}

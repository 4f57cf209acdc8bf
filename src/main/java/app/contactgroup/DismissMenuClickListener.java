package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

/**
 * Closes the add-group dialog when the view is clicked.
 */
public class DismissMenuClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public DismissMenuClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addGroupDialog.dismiss();
    }
}

/*
 * Click listener built for one group, capturing its id and name. Each click opens the rename
 * dialog with them, reloads the fragment's data and then closes the group menu dialog, in that
 * order.
 */
package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class ShowRenameDialogClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final int groupId;
    public final String groupName;


    public ShowRenameDialogClickListener(ContactGroupFragment fragment, int groupId, String groupName) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View v) {
        ContactGroupFragment.showRenameGroupDialog(fragment, groupId, groupName);
        fragment.reloadData();
        fragment.groupMenuDialog.dismiss();
    }
}

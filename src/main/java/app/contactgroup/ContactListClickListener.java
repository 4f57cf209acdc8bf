/*
 * Opens the ContactList screen for the group picked in the group menu, handing over its id and
 * name under mGroupId and mGroupName, and then dismisses the menu dialog.
 */
package app.contactgroup;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.ContactList;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class ContactListClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final Intent intent;
    public final int groupId;
    public final String groupName;

    public ContactListClickListener(ContactGroupFragment fragment, Intent intent, int groupId, String groupName) {
        this.fragment = fragment;
        this.intent = intent;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View v) {
        // Setting the class here makes the passed Intent target ContactList, whatever component it
        // held before.
        intent.setClass(fragment.context, ContactList.class);
        intent.putExtra("mGroupId", groupId);
        intent.putExtra("mGroupName", groupName);
        fragment.startActivity(intent);
        fragment.groupMenuDialog.dismiss();
    }
}

/*
 * Opens the AddList screen for one group from the group menu, passing the group id and name as the
 * mGroupId and mGroupName extras, then closes the menu dialog.
 */
package app.contactgroup;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.AddList;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class AddListClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final Intent intent;
    public final int groupId;
    public final String groupName;

    public AddListClickListener(ContactGroupFragment fragment, Intent intent, int groupId, String groupName) {
        this.fragment = fragment;
        this.intent = intent;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View v) {
        // The supplied Intent is changed in place, so extras already on it are kept and these two
        // keys are overwritten.
        intent.setClass(fragment.context, AddList.class);
        intent.putExtra("mGroupId", groupId);
        intent.putExtra("mGroupName", groupName);
        fragment.startActivity(intent);
        fragment.groupMenuDialog.dismiss();
    }
}

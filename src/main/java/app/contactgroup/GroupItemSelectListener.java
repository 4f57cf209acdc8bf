/*
 * Reacts to a check change on a group item from GroupAdapter by writing the new state into the
 * adapter's record at that position. When the event came from a long click, it also opens
 * ContactList for that group, with its id and name as extras.
 */
package app.contactgroup;

import android.content.Intent;
import android.view.View;

import app.list.GroupAdapter;
import hfy.duanxing.qunfa.ContactList;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class GroupItemSelectListener implements GroupAdapter.GroupCheckListener {

    public final ContactGroupFragment fragment;

    public GroupItemSelectListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupChecked(View v, int position, boolean isChecked, boolean isLongClick) {
        // The flag is written before the long-click branch, so both kinds of event update the
        // selection.
        fragment.groupAdapter.groups.get(position).enabled = isChecked;

        if(isLongClick)
        {
            int groupId = fragment.groupAdapter.groups.get(position).id;
            String groupName = fragment.groupAdapter.groups.get(position).title;
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), ContactList.class);
            intent.putExtra("mGroupId", groupId);
            intent.putExtra("mGroupName", groupName);
            fragment.startActivity(intent);
        }
    }
}

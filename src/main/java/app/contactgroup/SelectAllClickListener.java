/*
 * Switches between selecting and clearing all groups, using the select-all button's own label as
 * the current mode. With the select-all label, every adapter item is marked enabled and the label
 * changes to the cancel text. Otherwise every item is cleared and the label changes back.
 */
package app.contactgroup;

import android.view.View;

import app.contacts.ContactRecord;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class SelectAllClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public SelectAllClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the group list is null or empty, nothing changes, including the label.
        if (fragment.groups == null || fragment.groups.size() < 1) {
            return;
        }
        if (fragment.radioAll.getText().equals("全选")) {
            int selectableCount = fragment.groupAdapter.getItemCount();
            for (int selectPosition = 0; selectPosition < selectableCount; selectPosition++) {
                ((ContactRecord) fragment.groupAdapter.getItem(selectPosition)).enabled = true;
            }
            fragment.radioAll.setText("取消");
        } else {
            int selectableCount = fragment.groupAdapter.getItemCount();
            for (int selectPosition = 0; selectPosition < selectableCount; selectPosition++) {
                ((ContactRecord) fragment.groupAdapter
                        .getItem(selectPosition)).enabled = false;
            }
            fragment.radioAll.setText("全选");
        }
        fragment.groupAdapter.notifyDataSetChanged();
    }
}

/*
 * Inverts the selection of every group in the adapter, so checked groups become unchecked and the
 * rest become checked, then refreshes the list. A null or empty group list makes it do nothing.
 */
package app.contactgroup;

import android.view.View;

import app.contacts.ContactRecord;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class ToggleSelectionClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public ToggleSelectionClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.groups == null || fragment.groups.size() < 1) {
            return;
        }

        int selectableCount = fragment.groupAdapter.getItemCount();

        // Example: enabled flags true, false, false become false, true, true after one click.
        for (int selectPosition = 0; selectPosition < selectableCount; selectPosition++) {
            if (((ContactRecord) fragment.groupAdapter.getItem(selectPosition)).enabled) {
                ((ContactRecord) fragment.groupAdapter.getItem(selectPosition)).enabled = false;
            } else {
                ((ContactRecord) fragment.groupAdapter.getItem(selectPosition)).enabled = true;
            }
        }
        fragment.groupAdapter.notifyDataSetChanged();
    }
}

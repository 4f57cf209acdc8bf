/*
 * Click listener bound to one ContactGroupFragment. The clicked view is ignored, and every press
 * runs the group send for that fragment.
 */
package app.contactgroup;

import android.view.View;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class SendSelectedGroupsClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public SendSelectedGroupsClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment's static helper to send to the checked groups.
        ContactGroupFragment.sendToSelectedGroups(fragment);
    }
}

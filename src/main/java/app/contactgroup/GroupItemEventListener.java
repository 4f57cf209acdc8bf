/*
 * Listener of GroupAdapter's long-click type that stores the contact-group fragment it belongs to.
 */
package app.contactgroup;

import app.list.GroupAdapter;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class GroupItemEventListener implements GroupAdapter.GroupLongClickListener {

    public final ContactGroupFragment fragment;

    public GroupItemEventListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }
}

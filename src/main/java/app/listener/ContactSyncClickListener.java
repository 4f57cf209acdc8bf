/*
 * Opens the ContactList's add-contact flow on click through openAddContact, the same action
 * ContactRefreshClickListener performs.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.ContactList;

public class ContactSyncClickListener implements View.OnClickListener {
    public final ContactList list;

    public ContactSyncClickListener(ContactList list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.openAddContact();
    }
}

/*
 * Mirrors a row's checkbox state into the checked flag of the Contact at the same position in the
 * ContactList's adapter data.
 */
package app.listener;

import android.view.View;

import app.contacts.Contact;
import app.list.ContactAdapter;
import hfy.duanxing.qunfa.ContactList;

public class ContactCheckChangeListener implements ContactAdapter.ContactCheckListener {
    public final ContactList list;

    public ContactCheckChangeListener(ContactList list){
        this.list = list;
    }

    @Override
    public void onCheckChanged(View v, int position, boolean checkState) {
        // position must be a valid index into contactAdapter.contacts. The adapter is not
        // notified, so only the flag changes.
        Contact contact = list.contactAdapter.contacts.get(position);
        contact.checked = checkState;
    }

}

/*
 * Inverts the checked flag of every row in the ContactList's adapter, then redraws the list so the
 * checkboxes match.
 */
package app.listener;

import android.view.View;

import app.contacts.Contact;
import hfy.duanxing.qunfa.ContactList;

public class ContactInvertClickListener implements View.OnClickListener {
    public final ContactList list;

    public ContactInvertClickListener(ContactList list) {
        this.list = list;
    }

    @Override
public void onClick(View v) {
        // When the group has no loaded members (null or empty groupMembers), nothing is flipped,
        // even if the adapter still holds rows.
        if (list.groupMembers == null || list.groupMembers.size() < 1)
        return;

        for (int i = 0;i < list.contactAdapter.getItemCount(); i++) {
        if (((Contact)list.contactAdapter.getItem(i)).checked)
        ((Contact)list.contactAdapter.getItem(i)).checked = false;
        else
        ((Contact)list.contactAdapter.getItem(i)).checked = true;
        }

        // Without this, the visible checkboxes would keep showing the old states.
        list.contactAdapter.notifyDataSetChanged();
        }
}

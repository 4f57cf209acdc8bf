/*
 * Switches all rows of the ContactList between checked and unchecked. The allRadio button's own
 * text serves as the record of which mode comes next, and the label is swapped after each pass.
 */
package app.listener;

import android.view.View;

import app.contacts.Contact;
import hfy.duanxing.qunfa.ContactList;

public class ContactSelectAllClickListener implements View.OnClickListener {
    public final ContactList list;

    public ContactSelectAllClickListener(ContactList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // An unloaded or empty groupMembers leaves both the rows and the button label unchanged.
        if (list.groupMembers == null || list.groupMembers.size() < 1)
            return;
        // Text "全选" checks every row and relabels the button "取消". Any other text unchecks every
        // row and restores "全选".
        if (list.allRadio.getText().equals("全选")) {
            for (int i = 0; i < list.contactAdapter.getItemCount(); i++) {
                ((Contact)list.contactAdapter.getItem(i)).checked = true;
            }
            list.allRadio.setText("取消");
        } else {

            for (int i = 0; i < list.contactAdapter.getItemCount(); i++) {
                ((Contact)list.contactAdapter.getItem(i)).checked = false;
            }

            list.allRadio.setText("全选");
        }

        list.contactAdapter.notifyDataSetChanged();
    }
}

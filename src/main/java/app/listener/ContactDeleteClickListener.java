/*
 * After the user confirms, removes every checked adapter row from the ContactList's current group.
 * It does this by deleting that contact's group-membership data row, then reloads the list if any
 * row was processed. The contact records themselves are left in place; only their membership in
 * groupId goes.
 */
package app.listener;

import android.provider.ContactsContract;
import android.view.View;

import app.account.MessageDialog;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import hfy.duanxing.qunfa.ContactList;

public class ContactDeleteClickListener implements View.OnClickListener {
    public final ContactList list;

    public ContactDeleteClickListener(ContactList list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        //删除联系人
        MessageDialog.showConfirmDialog(this.list.context, "确定要从分组中删除选中的联系人吗？", new MessageDialog.ConfirmListener() {
            public void onConfirm(final boolean confirm) {
                if (!confirm) return;
                // A fresh ContactLoader replaces list.contactLoader on each confirm, and its
                // context supplies the content resolver used below.
                list.contactLoader = new ContactLoader(list.context);
                int count = list.contactAdapter.getItemCount();
                for (int i = 0;i < count;i++) {
                    Contact contact = (Contact)list.contactAdapter.getItem(i);
                    if (!contact.checked) continue;
                    int contactId = contact.contactId;
                    //删除联系人对应的分组
                    int groupId = list.groupId;
                    // Matches rows whose raw_contact_id is contactId, whose data1 is groupId and
                    // whose mimetype is group membership. For example, contact 12 in group 4 loses
                    // only its group-4 membership row.
                    list.contactLoader.context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
                            "raw_contact_id=? and data1=? and mimetype=?",
                            new String[]{"" + contactId, "" + groupId, "vnd.android.cursor.item/group_membership"});
                    // Set for every checked contact whatever row count delete returns, so one
                    // checked row is enough to trigger the reload.
                    list.membersDeleted = true;
                }
                if (list.membersDeleted) {
                    //重定位本页
                    list.reloadContacts();
                }
            }
        });
    }
}

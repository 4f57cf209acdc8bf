/*
 * Inverts the checked state of each contact row in AllContactList and then refreshes the adapter
 * once.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AllContactList;

public class ContactToggleClick implements View.OnClickListener {

    public final AllContactList list;

    public ContactToggleClick(AllContactList list){
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // The loop is skipped when the contact list is null or empty. For example, rows that are
        // checked, unchecked, checked become unchecked, checked, unchecked.
        if(list.allContacts != null && list.allContacts.size() >= 1){
            for(int i = 0; i < list.contactAdapter.getItemCount(); i++){
                if(list.contactAdapter.contacts.get(i).checked == true){
                    list.contactAdapter.contacts.get(i).checked = false;
                }else{
                    list.contactAdapter.contacts.get(i).checked = true;
                }
            }
            list.contactAdapter.notifyDataSetChanged();
        }
    }
}

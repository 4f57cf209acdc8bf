/*
 * Inverts the checked flag of every contact row in the AddList adapter and refreshes it once.
 * Unlike the select-all button, it leaves the label text alone.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AddList;

public class ToggleSelectListener implements View.OnClickListener {

    public final AddList list;

    public ToggleSelectListener(AddList list){
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // Null or empty candidate lists skip the loop. For example, rows that are checked,
        // checked, unchecked become unchecked, unchecked, checked.
        if(list.candidateContacts != null && list.candidateContacts.size() >= 1){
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

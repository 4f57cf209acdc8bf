/*
 * Toggles every contact in the AddList adapter between checked and unchecked, using the select-all
 * label as the current mode and flipping the label after each pass.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AddList;

public class AddListSelectAllClick implements View.OnClickListener {

    public final AddList list;

    public AddListSelectAllClick(AddList list){
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // A null or empty candidate list leaves both the rows and the label unchanged.
        if (list.candidateContacts != null && list.candidateContacts.size() >= 1) {
            // The label doubles as state: "全选" means this click checks all rows, and any other
            // text means it unchecks them.
            if(list.selectAllRadio.getText().equals("全选")){
                for(int i = 0; i < list.contactAdapter.getItemCount(); i++){
                    list.contactAdapter.contacts.get(i).checked = true;
                }
                list.selectAllRadio.setText("取消");
            }else{
                for(int i = 0; i < list.contactAdapter.getItemCount(); i++){
                    list.contactAdapter.contacts.get(i).checked = false;
                }
                list.selectAllRadio.setText("全选");
            }
            // A full refresh is used because every row's checkbox may have changed.
            list.contactAdapter.notifyDataSetChanged();
        }
    }

}

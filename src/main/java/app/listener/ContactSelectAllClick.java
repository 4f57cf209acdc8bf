/*
 * Select-all toggle for AllContactList. It checks or unchecks every row of the contact adapter,
 * reads the current mode from the button label and swaps the label afterwards.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AllContactList;

public class ContactSelectAllClick implements View.OnClickListener {

    public final AllContactList list;

    public ContactSelectAllClick(AllContactList list){
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        // A null or empty contact list leaves both the rows and the label untouched.
        if (list.allContacts!= null && list.allContacts.size() >= 1) {
            // When the label reads "全选" the rows are checked, and the label then reads "取消" so
            // that the next click clears them.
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
            list.contactAdapter.notifyDataSetChanged();
        }
    }

}

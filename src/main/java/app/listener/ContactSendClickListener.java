/*
 * Copies the adapter's checked rows onto the ContactList's full contacts list and stores that list
 * in the application object. It then opens Send with an empty sendTime and sendType "1", unless
 * the guest check stops it.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.contacts.Contact;
import hfy.duanxing.qunfa.ContactList;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class ContactSendClickListener implements View.OnClickListener {
    public final ContactList list;

    public ContactSendClickListener(ContactList list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        //发送短信
        if (list.groupMembers != null && list.groupMembers.size() > 0 && list.contactAdapter.getItemCount() > 0) {
            // The merge needs both the adapter rows and list.contacts in ascending contactId
            // order. k resumes the scan at the last match, and the inner loop breaks once ids pass
            // the selected one. Example with contacts 3,5,8 and rows 5,8 checked: 5 matches at i=1
            // and the scan breaks at 8; the search for 8 starts at i=1 and matches at i=2.
            int k = 0;
            for(int m = 0;m < list.contactAdapter.getItemCount();m++) {
                Contact selected = (Contact) list.contactAdapter.getItem(m);
                if (!selected.checked) continue;
                for (int i = k; i < list.contacts.size(); i++) {
                    if (list.contacts.get(i).contactId == selected.contactId) {
                        // Flags are only ever set to true here, so contacts already checked in
                        // list.contacts stay checked.
                        list.contacts.get(i).checked = true;
                        k = i;
                    } else if (list.contacts.get(i).contactId > selected.contactId) {
                        break;
                    }
                }
            }
        }

        //设置变量
        HfyApplication app = (HfyApplication)list.getApplication();
        // This runs before the guest check, so app.contacts is updated even when Send is not
        // opened.
        app.contacts = list.contacts;

        if(AppUtils.blockGuest(list.context)) return;

        Intent sendIntent = new Intent();
        sendIntent.setClass(list.context, Send.class);
        //不定时
        sendIntent.putExtra("sendTime", "");
        //短信类型
        sendIntent.putExtra("sendType", "1");
        list.startActivity(sendIntent);
    }
}

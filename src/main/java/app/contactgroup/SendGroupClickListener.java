/*
 * Starts the Send screen from the group menu with an empty sendTime and a sendType of "1", then
 * closes the menu. AppUtils.blockGuest can stop the whole action first.
 */
package app.contactgroup;

import android.content.Intent;
import android.view.View;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class SendGroupClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final Intent intent;

    public SendGroupClickListener(ContactGroupFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // When blockGuest returns true, nothing is launched and the menu stays open.
        if (AppUtils.blockGuest(fragment.context))
            return;
        intent.setClass(fragment.context, Send.class);
        intent.putExtra("sendTime", "");
        intent.putExtra("sendType", "1");
        fragment.startActivity(intent);
        fragment.groupMenuDialog.dismiss();
    }
}

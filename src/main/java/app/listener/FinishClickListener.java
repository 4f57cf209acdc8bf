/*
 * Closes the ContactList activity on click by calling finish, which returns to the screen beneath
 * it.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.ContactList;

public class FinishClickListener implements View.OnClickListener {
    public final ContactList list;


    public FinishClickListener(ContactList list){
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.finish();
    }
}

/*
 * Checks the name typed in the add-group dialog and inserts a new group with that title into the
 * contacts provider, then closes the dialog and reloads the fragment's list. A rejected name
 * raises an alert and re-enables the submit button. An accepted name leaves the button disabled.
 */
package app.contactgroup;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class AddGroupClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;

    public AddGroupClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitButton.setEnabled(false);
        String title = fragment.groupNameInput.getText()
                .toString();
        if (title.equals(null) || title.equals("")) {
            MessageDialog.showAlertDialog(fragment.context, "组名不能为空", null);
            fragment.submitButton.setEnabled(true);
        } else if (title.length() > 20) {
            MessageDialog.showAlertDialog(fragment.context, "组名不能超过20个字符", null);
            fragment.submitButton.setEnabled(true);
        } else {
            Context context = fragment.getActivity();
            //创建一个空的ContentValues
            ContentValues groupValues = new ContentValues();
            groupValues.put(ContactsContract.Groups.TITLE, title);
            // Only TITLE is set, so all other group columns are left to the provider.
            context.getContentResolver().insert(
                    ContactsContract.Groups.CONTENT_URI, groupValues);
            fragment.addGroupDialog.dismiss();
            fragment.reloadData();
        }
    }
}

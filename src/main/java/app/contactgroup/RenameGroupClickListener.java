/*
 * Renames one contact group. It checks the text in the group-name input with the same empty and
 * 20-character rules used when adding a group, then updates the TITLE of the group with the stored
 * id and reloads the fragment. The submit button stays disabled during the click and is re-enabled
 * only when a check fails. On success the fragment's addGroupDialog is the dialog that gets
 * closed.
 */
package app.contactgroup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class RenameGroupClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final String groupName;
    public final int groupId;

    public RenameGroupClickListener(ContactGroupFragment fragment, String groupName, int groupId) {
        this.fragment = fragment;
        this.groupName = groupName;
        this.groupId = groupId;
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
            // 构建分组的Uri,如content://com.android.contacts/groups/10
            Uri groupUri = ContentUris.withAppendedId(
                    ContactsContract.Groups.CONTENT_URI, groupId);
            ContentValues groupValues = new ContentValues();

            groupValues.put(ContactsContract.Groups.TITLE, title);

            context.getContentResolver().update(groupUri, groupValues, null, null);
            fragment.addGroupDialog.dismiss();
            fragment.reloadData();
        }
    }
}

/*
 * Runs after the user answers the delete-selected-groups confirmation. On a yes it deletes from
 * the contacts provider each group whose enabled flag is set in the fragment's groups list, then
 * reloads the fragment. A no does nothing.
 */
package app.contactgroup;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class DeleteGroupConfirmListener implements MessageDialog.ConfirmListener{
    public final ContactGroupFragment fragment;

    public DeleteGroupConfirmListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (!confirmed) {
            return;
        }
        Context context = fragment.context;

        // Size is read once before the loop. The list is only read here, and reloadData runs after
        // all deletes have been issued.
        for (int i = 0, size = fragment.groups.size(); i < size; i++) {
            if(fragment.groups.get(i).enabled) {
                int groupId = fragment.groups.get(i).id;
                // 以同步适配器身份删除，分组被直接移除而非仅标记为已删除
                context.getContentResolver().delete(
                        Uri.parse(ContactsContract.Groups.CONTENT_URI
                                + "?caller_is_syncadapter=true"),
                        ContactsContract.Groups._ID + "=" + groupId, null);
            }
        }

        fragment.reloadData();
    }
}

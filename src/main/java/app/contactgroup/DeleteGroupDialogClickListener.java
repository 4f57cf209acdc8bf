/*
 * Handles the delete choice in a single group's menu. It shows a confirmation naming the group and
 * closes the menu right away. Only if the user confirms does it delete that group by id from the
 * contacts provider and reload the fragment.
 */
package app.contactgroup;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class DeleteGroupDialogClickListener implements View.OnClickListener{
    public final ContactGroupFragment fragment;
    public final String groupName;
    public final int groupId;

    public DeleteGroupDialogClickListener(ContactGroupFragment fragment, String groupName, int groupId) {
        this.fragment = fragment;
        this.groupName = groupName;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        // The delete runs inside the listener, not here; this method goes on to dismiss the menu
        // right after asking for the dialog.
        MessageDialog.showConfirmDialog(
                fragment.context,
                "确定删除分组“" + groupName + "”吗？",
                new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed) {
                        if (!confirmed) {
                            return;
                        }
                        Context context = fragment.context;
                        // 以同步适配器身份删除，分组被直接移除而非仅标记为已删除
                        context.getContentResolver().delete(
                                Uri.parse(ContactsContract.Groups.CONTENT_URI
                                        + "?caller_is_syncadapter=true"),
                                ContactsContract.Groups._ID + "=" + groupId, null);
                        fragment.reloadData();
                    }
                });
        fragment.groupMenuDialog.dismiss();
    }
}

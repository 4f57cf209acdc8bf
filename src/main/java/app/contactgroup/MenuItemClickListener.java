/*
 * Routes popup menu choices on the contact-group screen. Adding a group or a contact opens the
 * matching dialog. Deleting asks for confirmation, after which DeleteGroupConfirmListener removes
 * the checked groups. Refresh reloads the list.
 */
package app.contactgroup;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ContactGroupFragment fragment;

    public MenuItemClickListener(ContactGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addGroup:
                ContactGroupFragment.showAddGroupDialog(fragment);
                break;
            case R.id.delGroup:
                MessageDialog.showConfirmDialog(
                        fragment.context,
                        "确定删除选中的分组吗？",
                        new DeleteGroupConfirmListener(fragment));
                break;
            case R.id.refresh:
                fragment.reloadData();
                break;
            case R.id.addContact:
                ContactGroupFragment.showAddContactDialog(fragment);
                break;
        }
        // Returning false reports the click as not consumed. Menu ids outside the four cases are
        // ignored.
        return false;
    }
}

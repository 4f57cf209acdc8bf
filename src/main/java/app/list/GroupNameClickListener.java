/*
 * Handles a tap on a group name by reporting the check box's current state, unchanged, to
 * onGroupChecked with true as the last argument.
 */
package app.list;

import android.view.View;

//群组名称点击事件，通过回调传递处理。
public class GroupNameClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final GroupAdapter.GroupViewHolder holder;

    public GroupNameClickListener(GroupAdapter adapter, GroupAdapter.GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        Boolean checked = false;
        // A name tap toggles nothing and does not update groups here; the branches only read the
        // existing state into checked.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);
            checked = true;
        } else {
            holder.checkBox.setChecked(false);
        }
        adapter.listener.onGroupChecked(holder.itemView, position, checked, true);
    }
}

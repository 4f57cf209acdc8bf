/*
 * Handles a tap on a group's check box. It saves the new state as the group's enabled flag and
 * reports it to onGroupChecked with false as the last argument.
 */
package app.list;

import android.view.View;

//单独点击复选框事件。
public class GroupCheckClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final GroupAdapter.GroupViewHolder holder;

    public GroupCheckClickListener(GroupAdapter adapter, GroupAdapter.GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        Boolean checked = false;
        // The CheckBox has already toggled when this runs, so isChecked() gives the new state and
        // the branches only copy it.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);
            checked = true;
        } else {
            holder.checkBox.setChecked(false);
        }
        adapter.groups.get(position).enabled = checked;
        adapter.listener.onGroupChecked(holder.itemView, position, checked, false);
    }
}

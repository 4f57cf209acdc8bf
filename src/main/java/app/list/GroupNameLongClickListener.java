/*
 * Handles a long press on a group name. It looks up the group's id and title at the holder's
 * position and asks the group fragment to show its menu.
 */
package app.list;

import android.view.View;

import app.contactgroup.GroupItemEventListener;

//群组名称-长按，交给群组页面处理。
public class GroupNameLongClickListener implements View.OnLongClickListener {
    public final GroupAdapter adapter;
    public final GroupAdapter.GroupViewHolder holder;

    public GroupNameLongClickListener(GroupAdapter adapter, GroupAdapter.GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = holder.getAdapterPosition();
        GroupItemEventListener listener = (GroupItemEventListener) adapter.longListener;
        // The id and title are read from the fragment's own groupAdapter list at this position.
        int groupId = listener.fragment.groupAdapter.groups.get(position).id;
        String title = listener.fragment.groupAdapter.groups.get(position).title;
        listener.fragment.showGroupMenu(groupId, title);
        // Returning true consumes the press, so the name's ordinary click listener does not also
        // fire.
        return true;
    }
}

/*
 * Binds ContactRecord groups to rows with an icon, a name with its member count, and a check box.
 * Each holder gets three listeners when it is created: a check box click that stores the enabled
 * flag, a name click and a name long click. The click listeners report through listener and the
 * long click goes through longListener. Both fields are read at event time, so they must be set
 * before the user can tap.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactRecord;
import hfy.duanxing.qunfa.R;

import java.util.List;

/**给群组列表提供适配器类
 */
public class GroupAdapter extends RecyclerView.Adapter {
    /**
     * The check box listener writes enabled back into these records, so this list holds the
     * selection state.
     */
    public List<ContactRecord> groups;
    /**
     * The check box and group name click listeners call this without a null check.
     */
    public GroupCheckListener listener;
    /**
     * GroupNameLongClickListener casts this field to GroupItemEventListener without a check, so
     * only that type works here.
     */
    public GroupLongClickListener longListener;

    public interface GroupCheckListener {
        void onGroupChecked(View v, int position, boolean isChecked, boolean isLongClick);
    }

    /**
     * Declares no methods; it only gives longListener a type.
     */
    public interface GroupLongClickListener {
    }

    public GroupAdapter(Context mContext, List<ContactRecord> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        String groupName = groups.get(position).title;
        int groupCount = groups.get(position).count;
        // A group titled Friends with 12 members shows as Friends(12).
        groupViewHolder.groupName.setText(groupName + "(" + groupCount + ")");
        // Set from the record on every bind, so a recycled row never keeps another group's check.
        groupViewHolder.checkBox.setChecked(groups.get(position).enabled);
        //设置群组图标
        switch (position) {
            // Positions 1 to 5 get their own icons. Position 0 and every position from 6 on fall
            // through to the default, so positions 0 and 7 both show ic_6.
            case 1:
                groupViewHolder.icon.setImageResource(R.drawable.ic_1);
                break;
            case 2:
                groupViewHolder.icon.setImageResource(R.drawable.ic_2);
                break;
            case 3:
                groupViewHolder.icon.setImageResource(R.drawable.ic_3);
                break;
            case 4:
                groupViewHolder.icon.setImageResource(R.drawable.ic_4);
                break;
            case 5:
                groupViewHolder.icon.setImageResource(R.drawable.ic_5);
                break;
            default:
                groupViewHolder.icon.setImageResource(R.drawable.ic_6);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        groupViewHolder.icon = view.findViewById(R.id.iv_icon);
        groupViewHolder.groupName = view.findViewById(R.id.tv_groupName);
        groupViewHolder.checkBox = view.findViewById(R.id.checkBox4);
        view.setTag(groupViewHolder);
        groupViewHolder.checkBox.setOnClickListener(new GroupCheckClickListener(GroupAdapter.this, groupViewHolder));
        // The name view carries both a long-click and a click listener, and the length of the
        // press decides which one fires.
        groupViewHolder.groupName.setOnLongClickListener(new GroupNameLongClickListener(GroupAdapter.this, groupViewHolder));
        groupViewHolder.groupName.setOnClickListener(new GroupNameClickListener(GroupAdapter.this, groupViewHolder));
        return groupViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CheckBox checkBox;
        public TextView groupName;

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}

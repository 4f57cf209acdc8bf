/*
 * Handles a tap on a contact's check box by storing the box's state in the contact at the holder's
 * current position and reporting it to the adapter's listener.
 */
package app.list;

import android.view.View;

//单独点击复选框事件。
public class ContactCheckClickListener implements View.OnClickListener {
    public final ContactAdapter adapter;
    public final ContactAdapter.ContactViewHolder holder;

    public ContactCheckClickListener(ContactAdapter adapter, ContactAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        Boolean checked = false;
        // A CheckBox toggles itself before its click listener runs, so isChecked() already holds
        // the new state. The branches keep that state and copy it into checked.
        if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
            checked = true;
        }
        adapter.contacts.get(position).checked = checked;
        adapter.listener.onCheckChanged(holder.itemView, position, checked);
    }
}

/*
 * Handles a tap anywhere on a contact row by flipping the row's check box, saving the result on
 * the contact and passing it to the adapter's listener.
 */
package app.list;

import android.view.View;

//选中行点击事件，通过回调传递给联系人列表处理。
public class ContactRowClickListener implements View.OnClickListener {
    public final ContactAdapter adapter;
    public final ContactAdapter.ContactViewHolder holder;

    public ContactRowClickListener(ContactAdapter adapter, ContactAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        Boolean checked = false;
        // A row tap does not toggle the box the way a direct check box tap does, so the state is
        // inverted here: checked becomes unchecked and the reverse.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
            checked = true;
        }
        adapter.contacts.get(position).checked = checked;
        adapter.listener.onCheckChanged(holder.itemView, position, checked);
    }
}

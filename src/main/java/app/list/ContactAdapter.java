/*
 * Binds a list of Contact objects to RecyclerView rows that show a name, a number, a check box and
 * a sort-key header. The header appears only at the first row of each key. Each holder is built
 * once, with a ContactCheckClickListener on its check box and a ContactRowClickListener on the
 * whole row. Both listeners read the holder's current position on click, write the new checked
 * state into the shared contacts list and report it through listener, which must be set before the
 * first click.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.Contact;
import hfy.duanxing.qunfa.R;

import java.util.List;

/**
 * 给联系人列表提供适配器类
 */
public class ContactAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the click listeners, which write checked flags into these objects, so this list
     * holds the check state of every row.
     */
    public List<Contact> contacts;
    public ContactCheckListener listener;

    public interface ContactCheckListener {
        void onCheckChanged(View itemView, int position, boolean checkState);
    }

    public ContactAdapter(Context mContext, List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        if (contacts != null && contacts.size() > 0) {
            contactViewHolder.contactName.setText(contacts.get(position).name);
            contactViewHolder.userNumber.setText(contacts.get(position).number);
            // Setting the check box from the model on each bind clears any state left over from a
            // recycled row.
            contactViewHolder.checkBox.setChecked(contacts.get(position).checked);
            String currentStr = contacts.get(position).sortKey;
            if (position == 0) { //第一个肯定是第一个首字母 且需要展示。
                contactViewHolder.firstPinYin.setVisibility(View.VISIBLE);
            } else {
                // Headers group only adjacent equal keys. Sort keys A, A, B give a visible header
                // at 0, none at 1 and one at 2, so the list must be ordered by sortKey for each
                // key to show once. TextUtils.equals also treats two null keys as equal.
                String previewStr = contacts.get(position - 1).sortKey; //后面的只需和前面的比，如果不一样则是第一个首字母。
                if (TextUtils.equals(currentStr, previewStr)) { //一样则隐藏，相同首字母合起来展示成一个。
                    contactViewHolder.firstPinYin.setVisibility(View.GONE);
                } else {
                    contactViewHolder.firstPinYin.setVisibility(View.VISIBLE);
                }
            }
            // The text is set even when the header is hidden, so the view is ready if a later bind
            // makes it visible.
            contactViewHolder.firstPinYin.setText(currentStr);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_list_item, parent, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(view);
        contactViewHolder.checkBox = view.findViewById(R.id.checkBox);
        contactViewHolder.firstPinYin = view.findViewById(R.id.tv_firstPinYin);
        contactViewHolder.contactName = view.findViewById(R.id.tv_contactName);
        contactViewHolder.userNumber = view.findViewById(R.id.tv_userNumber);
        view.setTag(contactViewHolder);
        // Listeners are attached once per holder, not on every bind. They look up the position
        // when clicked, so recycling needs no rewiring.
        contactViewHolder.checkBox.setOnClickListener(new ContactCheckClickListener(ContactAdapter.this, contactViewHolder));
        contactViewHolder.itemView.setOnClickListener(new ContactRowClickListener(ContactAdapter.this, contactViewHolder));
        return contactViewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refers to the same row view as the inherited itemView field, which it hides.
         */
        public View itemView;
        public CheckBox checkBox;
        public TextView firstPinYin;
        public TextView contactName;
        public TextView userNumber;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}

/*
 * Shows past sent messages from the sended_item layout, one Sended.SendRecord per row, with time,
 * recipient count, recipient names and content. Each row's send-again view gets a
 * ResendClickListener built with this adapter and the row's holder. That listener casts the public
 * listener field to SendedListener, so the field must hold one before a tap. The nested Listener
 * interface declares no methods and serves only as the field's type.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Sended;

import java.util.List;

public class SentAdapter extends RecyclerView.Adapter<SentAdapter.ViewHolder>{
    public List<Sended.SendRecord>items;
    public Listener listener;
    public interface Listener {
    }
    public SentAdapter(Context context, List<Sended.SendRecord> items) {
        this.items=items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.time.setText(items.get(position).time);
        // The count is followed by a fixed label ending in a full-width colon, and the names
        // themselves go into the next view.
        holder.recCount.setText(items.get(position).count+"位收件人：");
        holder.rec.setText(items.get(position).names);
        holder.content.setText(items.get(position).content);
    }
    @Override
    public SentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sended_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.time=(TextView)view.findViewById(R.id.tv_time);
        viewHolder.recCount=(TextView)view.findViewById(R.id.tv_recCount);
        viewHolder.rec=(TextView)view.findViewById(R.id.tv_rec);
        viewHolder.content=(TextView)view.findViewById(R.id.tv_content);
        viewHolder.sendAgain=(TextView)view.findViewById(R.id.tv_sendAgain);
        view.setTag(viewHolder);
        viewHolder.sendAgain.setOnClickListener(new ResendClickListener(this,viewHolder));
        return viewHolder;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView recCount;
        public TextView rec;
        public TextView content;
        public TextView sendAgain;
        public ViewHolder(View v) {
            super(v);
        }
    }
}

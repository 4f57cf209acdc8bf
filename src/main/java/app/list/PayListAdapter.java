/*
 * Shows PayList.PayRecord entries one per row, with name, amount and time, using the same
 * recharge_list_item layout as RechargeAdapter. The items list is kept by reference, so changes to
 * it appear only after the adapter is notified.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hfy.duanxing.qunfa.PayList;
import hfy.duanxing.qunfa.R;

import java.util.List;

public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder>{
    public List<PayList.PayRecord> items;
    public PayListAdapter(Context context, List<PayList.PayRecord> items) {
        this.items=items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(items.get(position).name);
        holder.amount.setText(items.get(position).amount);
        holder.time.setText(items.get(position).time);
    }
    @Override
    public PayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Text views are looked up once per created row and cached on the holder, and the holder
        // is also stored as the view's tag.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_list_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.name=(TextView)view.findViewById(R.id.tv_name);
        viewHolder.amount=(TextView)view.findViewById(R.id.tv_amount);
        viewHolder.time=(TextView)view.findViewById(R.id.tv_time);
        view.setTag(viewHolder);
        return viewHolder;
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView amount;
        public TextView time;
        public ViewHolder(View v) {
            super(v);
        }
    }
}

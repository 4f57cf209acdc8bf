/*
 * Binds a list of Holiday values to RecyclerView rows built from the holiday_list_item layout.
 * onCreateViewHolder looks up the four text views once per row and gives each click listener
 * object this adapter and the holder, so a tap can be tied to the holder's current row.
 * onBindViewHolder only refills the name, date and week text for the given position. The public
 * listener field is not assigned anywhere in this class.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holiday.Holiday;

import hfy.duanxing.qunfa.R;

import java.util.List;

/**
 * Rows show one holiday each from a Holiday list, and each text field gets its own click
 * listener.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder>{
    public List<Holiday> items;
    public Listener listener;
    public interface Listener {
        void onItemClick(View v, int position, boolean isBtn, String sendtime);
    }
    public HolidayAdapter(Context context, List<Holiday> items) {
        this.items=items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.holidayName.setText(items.get(position).name);
        holder.date.setText(items.get(position).date);
        // The holiday's days value goes into the week view. timedSend is not refilled on bind, so
        // it keeps its layout text.
        holder.week.setText(items.get(position).days);
    }
    @Override
    public HolidayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_list_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.holidayName=(TextView)view.findViewById(R.id.tv_holidayName);
        viewHolder.date=(TextView)view.findViewById(R.id.tv_date);
        viewHolder.week=(TextView)view.findViewById(R.id.tv_week);
        viewHolder.timedSend=(TextView)view.findViewById(R.id.tv_dsqf);
        view.setTag(viewHolder);
        viewHolder.holidayName.setOnClickListener(new HolidayNameClickListener(this,viewHolder));
        viewHolder.date.setOnClickListener(new HolidayDateClickListener(this,viewHolder));
        viewHolder.week.setOnClickListener(new HolidayWeekClickListener(this,viewHolder));
        viewHolder.timedSend.setOnClickListener(new HolidaySendTimeClickListener(this,viewHolder));
        return viewHolder;
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed.
        return position;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView holidayName;
        public TextView date;
        public TextView week;
        public TextView timedSend;
        public ViewHolder(View v) {
            super(v);
        }
    }
}

/*
 * Shows the text of each HolidayItem in a row with a single TextView. Every holder gets a
 * DxListItemClickListener that opens the option menu for the tapped item.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hfy.duanxing.qunfa.DxList.HolidayItem;
import hfy.duanxing.qunfa.R;

import java.util.List;

public class DxListAdapter extends RecyclerView.Adapter {
    public List<HolidayItem> items;
    /**
     * DxListItemClickListener casts this field to DxListListener without a check, so whatever is
     * assigned must be of that type.
     */
    public DxListItemListener listener;

    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface DxListItemListener {
    }

    public DxListAdapter(Context mContext, List<HolidayItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DxListViewHolder dxListViewHolder = (DxListViewHolder) holder;
        dxListViewHolder.content.setText(items.get(position).text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dx_list_item, parent, false);
        DxListViewHolder dxListViewHolder = new DxListViewHolder(view);
        dxListViewHolder.content = view.findViewById(R.id.tv_content);
        view.setTag(dxListViewHolder);
        dxListViewHolder.itemView.setOnClickListener(new DxListItemClickListener(DxListAdapter.this, dxListViewHolder));
        return dxListViewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    public static class DxListViewHolder extends RecyclerView.ViewHolder {
        public TextView content;

        public DxListViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Click listener for one holiday row's view holder. It forwards the click to the adapter's
 * listener with the row's current position.
 */
package app.list;

import android.view.View;

//节日项目第一个点击监听
public class HolidayNameClickListener implements View.OnClickListener {
    public final HolidayAdapter adapter;
    public final HolidayAdapter.ViewHolder holder;

    public HolidayNameClickListener(HolidayAdapter adapter, HolidayAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The same call is made as the second and third listeners. The handler gets the clicked
        // view, false and "send".
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 while the holder has no adapter position, and that value
        // reaches onItemClick as is.
        adapter.listener.onItemClick(view, position, false, "send");
    }
}

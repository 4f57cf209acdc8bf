/*
 * Click listener for one holiday row's view holder. It forwards the click like the other two
 * holiday listeners.
 */
package app.list;

import android.view.View;

//节日项目第三个点击监听
public class HolidayWeekClickListener implements View.OnClickListener {
    public final HolidayAdapter adapter;
    public final HolidayAdapter.ViewHolder holder;

    public HolidayWeekClickListener(HolidayAdapter adapter, HolidayAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The same call is made as the first and second listeners. Only the clicked view differs.
        int position = holder.getAdapterPosition();
        // The position comes from the holder at click time, not from when the listener was made.
        adapter.listener.onItemClick(view, position, false, "send");
    }
}

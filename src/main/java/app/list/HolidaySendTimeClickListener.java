/*
 * Forwards a tap to the HolidayAdapter's listener as onItemClick, with the holder's current
 * position, true and the action string sendTime. The timed-send handling is left to that listener.
 */
package app.list;

import android.view.View;

//精品短信-节日项目，点击发送定时短信。
public class HolidaySendTimeClickListener implements View.OnClickListener {
    public final HolidayAdapter adapter;
    public final HolidayAdapter.ViewHolder holder;

    public HolidaySendTimeClickListener(HolidayAdapter adapter, HolidayAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        adapter.listener.onItemClick(view, position, true, "sendTime");
    }
}

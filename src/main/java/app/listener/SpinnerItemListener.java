/*
 * Keeps Send.selectedSign in step with the signature spinner by copying the chosen entry from
 * items.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import hfy.duanxing.qunfa.Send;

//下拉列表选项选择监听
public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final Send send;
    public final String[] items;

    public SpinnerItemListener(Send send, String[] items) {
        this.send = send;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, so items must list the entries in the same order as
        // the spinner.
        send.selectedSign = items[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

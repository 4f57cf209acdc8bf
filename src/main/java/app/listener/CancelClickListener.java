/*
 * Only writes a log line when the cancel button is tapped; the Send argument is not kept.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import hfy.duanxing.qunfa.Send;

//点击发送菜单按钮-点击取消按钮
public class CancelClickListener implements View.OnClickListener {
    public CancelClickListener(Send send) {

    }

    @Override
    public void onClick(View view) {
        Log.i("pvTime", "onCancelClickListener");
    }
}

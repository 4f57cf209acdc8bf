/*
 * Reports a payment outcome exactly as PayResultCallback does. Success toasts with the returned
 * data, calls addPoints with rechargeId and opens Recharge; failure only toasts the error data.
 */
package app.listener;

import android.content.Intent;
import android.widget.Toast;

import app.callback.TextCallback;
import hfy.duanxing.qunfa.PayCallback;
import hfy.duanxing.qunfa.Recharge;

public class RechargeResultCallback implements TextCallback {
    public final PayCallback callback;
    public final Integer rechargeId;

    public RechargeResultCallback(PayCallback callback, Integer rechargeId){
        this.callback = callback;
        this.rechargeId = rechargeId;
    }

    @Override
    public void showText(String data) {
        Toast.makeText(callback.context, "支付成功" + data, Toast.LENGTH_LONG).show();
        // Each showText call credits again, so a repeated success report adds points twice.
        callback.userSession.addPoints(rechargeId);
        Intent intent = new Intent();
        intent.setClass(callback.context, Recharge.class);
        callback.startActivity(intent);
    }

    @Override
    public void showError(String data) {
        Toast.makeText(callback.context, "支付失败" + data, Toast.LENGTH_LONG).show();
    }
}

/*
 * Stand-in for Alipay billing, which can't be had here: no order is placed and the payment
 * always ends unpaid through callback.showError.
 */
package hfy.duanxing.qunfa.pay;

import android.app.Activity;

import app.callback.TextCallback;

/**
 * Its only method reads none of activity, username, token or body.
 */
public class HfyAliPay {

    // 支付宝支付不可用，以未支付结束
    public static void hfyAliPay(Activity activity, String username, String token, String body, TextCallback callback) {
        // The failure is reported at once, on the calling thread, before hfyAliPay returns.
        callback.showError("：支付宝支付暂不可用");
    }
}

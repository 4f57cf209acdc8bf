/*
 * Holds one WechatCallback in a static field, so setting a new callback replaces the previous one
 * for the whole process. createApi builds an IWXAPI with HfyWechatPay.APP_ID and signature
 * checking on. The constructor keeps nothing from its web view.
 */
package app.listener.wechat.auth.callback.bridge;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.listener.wechat.auth.callback.WechatCallback;

import hfy.duanxing.qunfa.pay.HfyWechatPay;
import hfy.duanxing.qunfa.webView.QinsonWebView;

/**
 * 网页容器的 "Wechat" 接口对象；微信的回复经 WebEntryActivity 交给 callback
 */
public class WechatJsBridge {

    public static WechatCallback callback;

    public WechatJsBridge(QinsonWebView webView) {
    }

    public static IWXAPI createApi(Context context) {
        return WXAPIFactory.createWXAPI(context, HfyWechatPay.APP_ID, true);
    }
}

/*
 * Wraps the WeChat SDK for login and payment. Each call creates and registers an IWXAPI with
 * APP_ID and stops early when no WeChat client is installed: wxLogin shows a toast, and hfyPay
 * reports through callback.showError. wxLogin only sends the authorization request. hfyPay makes a
 * signed POST with action wxPayOrder, and only a reply with status "1" has its order fields copied
 * into a PayReq for WeChat. The payment outcome never comes back through these methods.
 */
package hfy.duanxing.qunfa.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.AccountManager;
import app.callback.TextCallback;

/**
 * 微信登录与微信支付。支付结果由 WXPayEntryActivity 接收。
 */
public class HfyWechatPay {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 微信授权登录，结果由 WXEntryActivity 接收
    public static void wxLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in its reply, which lets the receiver tell this login
        // request apart.
        req.state = "hfy_wx_login";
        api.sendReq(req);
    }

    // 向服务器下单，再交给微信发起支付；失败时通过 callback.showError 告知
    public static void hfyPay(Activity activity, String username, String token, String body, String packageName, final TextCallback callback) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            callback.showError("：您还未安装微信客户端");
            return;
        }
        api.registerApp(APP_ID);

        // A new AccountManager supplies the endpoint and the signer whose timestamp and signature
        // are sent as a pair; it also tags the request.
        AccountManager am = new AccountManager(activity);
        Request request = new PostRequest<>(am.endpoint);
        request.tag = am;
        request.params.put("username", username);
        request.params.put("token", token);
        request.params.put("body", body);
        request.params.put("packageName", packageName);
        request.params.put("action", "wxPayOrder");
        request.params.put("timestamp", am.signer.timestamp);
        request.params.put("secretValue", am.signer.signature);
        // Both callbacks run after hfyPay has already returned, so the captured api and callback
        // are used later, not during this call.
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                callback.showError("：下单失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = JSON.parseObject(response.body());
                // Written as "1".equals, so a reply without status counts as a failed order
                // instead of throwing.
                if (!"1".equals(json.getString("status"))) {
                    callback.showError("：下单失败");
                    return;
                }
                PayReq req = new PayReq();
                req.appId = APP_ID;
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                // false means the request could not be handed to WeChat; true only means it was
                // handed over, not that the user paid.
                if (!api.sendReq(req)) {
                    callback.showError("：无法调起微信支付");
                }
            }
        });
    }
}

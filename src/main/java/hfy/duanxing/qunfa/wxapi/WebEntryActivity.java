/*
 * Receives WeChat SDK callbacks and reports them to the static WechatJsBridge.callback rather than
 * starting an activity: failures go to onError with a message and successes go to onSuccess with a
 * WechatResult. The API object comes from WechatJsBridge.createApi on every create and new intent.
 * When that API or the callback is null, the app's own launcher activity is started instead, and
 * every onResp path finishes the activity.
 */
package hfy.duanxing.qunfa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.listener.wechat.auth.callback.WechatResult;
import app.listener.wechat.auth.callback.WechatCallback;
import app.listener.wechat.auth.callback.bridge.WechatJsBridge;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WebEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("test:第三方登录回调成功");

        super.onCreate(savedInstanceState);

        IWXAPI api = WechatJsBridge.createApi(this);

        if (api == null) {
          this.launchApp();
        }
        else
        {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        setIntent(intent);

        IWXAPI api = WechatJsBridge.createApi(this);

        if (api == null)
        {
            this.launchApp();
        }
        else
        {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Never changed below, so every success result carries Code.OK.
        WechatResult.Code status = WechatResult.Code.OK;
        WechatCallback callback = WechatJsBridge.callback;

        // With no waiting callback the result cannot be delivered, so the app is brought forward
        // and the response is dropped.
        if (callback == null) {
            this.launchApp();
            finish();
            return;
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                callback.onError("授权失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                callback.onError("微信不支持");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                callback.onError("普通错误");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                callback.onError("发送失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // User cancellation is reported through onError like the other failures.
                callback.onError("用户点击取消并返回");
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    Log.d("Cordova.Plugin.Wechat", resp.toString());

                    // The shared field is read again here, and delivery is skipped if it has
                    // become null.
                    WechatCallback currentCallback = WechatJsBridge.callback;
                    if (currentCallback != null) {
                        JSONObject message = new JSONObject();
                        // A JSONException stops filling at the failing key, but the partly filled
                        // object is still delivered.
                        try {
                            message.put("code", resp.code);
                            message.put("state", resp.state);
                            message.put("country", resp.country);
                            message.put("lang", resp.lang);

                        } catch (JSONException e) {
                            Log.e("Cordova.Plugin.Wechat", e.getMessage());
                        }
                        Log.e("Cordova.Plugin.Wechat", "授权成功");
                        currentCallback.onSuccess(new WechatResult(status, message));
                    }
                } else
                    callback.onSuccess(new WechatResult(status));

                break;
            default:
                callback.onError("未知错误");
                break;
        }

        finish();
    }

    public void launchApp() {
        // setPackage limits the intent to this app, and NEW_TASK lets it start from the
        // application context.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().startActivity(launchIntent);
    }
}

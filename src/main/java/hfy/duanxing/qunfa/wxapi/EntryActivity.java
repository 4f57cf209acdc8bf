/*
 * Receives WeChat SDK callbacks, turns the response code into a status message and forwards it to
 * the Login activity as a "data" extra prefixed with "ok:" or "err:". Both onCreate and
 * onNewIntent pass the launching intent to IWXAPI.handleIntent, which calls back onReq or onResp
 * on this instance. onResp writes resultMessage and then checks it to decide whether an error
 * still has to be sent, and it always finishes the activity.
 */
package hfy.duanxing.qunfa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hfy.duanxing.qunfa.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Written by each onResp branch; "ok" is the only value that stops the error forward at the
     * end of onResp.
     */
    public String resultMessage = "";

    /**
     * Code 1 marks success and any other value marks failure, e.g. sendResult(1, "abc") sends
     * "ok:abc" and sendResult(0, "") sends "err:".
     */
    public final void sendResult(int code, String message)
    {
        System.out.println("test:" + message);
        Intent intent = new Intent(this, Login.class);
        if (code == 1)
        {
            intent.putExtra("data", "ok:" + message);
        }
        else {
            intent.putExtra("data", "err:" + message);

        }
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("test:第三方登录回调成功");

        super.onCreate(savedInstanceState);

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        if (api == null) {
            Intent intent = new Intent(this, Login.class);
            // NEW_TASK is required because the start goes through the application context rather
            // than this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
        else
        {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        System.out.println("test:onNewIntent");

        super.onNewIntent(intent);
        setIntent(intent);

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (api == null)
        {
            Intent loginIntent = new Intent(this, Login.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(loginIntent);
        }
        else
        {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("test:onResp");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                this.resultMessage = "授权失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                this.resultMessage = "微信不支持";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                this.resultMessage = "普通错误";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                this.resultMessage = "发送失败";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancellation leaves an empty message, so the final check still sends a bare
                // "err:" to Login.
                this.resultMessage = "";
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    Log.d("Cordova.Plugin.Wechat", resp.toString());

                    JSONObject message = new JSONObject();
                    try {
                        message.put("code", resp.code);
                        message.put("state", resp.state);
                        message.put("country", resp.country);
                        message.put("lang", resp.lang);

                    } catch (JSONException e) {
                        Log.e("Cordova.Plugin.Wechat", e.getMessage());
                    }

                    System.out.println(message.toString());

                    // Only the authorization code reaches Login; the JSON object above is just
                    // printed.
                    sendResult(1, resp.code);
                }
                // Set for every ERR_OK response, so a successful response of another type sends
                // nothing to Login and only finishes.
                this.resultMessage = "ok";
                break;
            default:
                this.resultMessage = "未知错误";
                break;
        }
        if (!this.resultMessage.equals("ok"))
            sendResult(0, this.resultMessage);

        finish();
    }
}

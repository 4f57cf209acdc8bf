/*
 * Receives WeChat payment results. An errCode of 0 opens Recharge with
 * HfyApplication.currentPayType as its "data" extra, any other code is only printed, and the
 * activity finishes in both cases.
 */
package hfy.duanxing.qunfa.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hfy.duanxing.qunfa.Recharge;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

public class WXPayEntryActivity extends HfyActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on api having been created in onCreate, which runs before any onNewIntent for
        // this instance.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            System.out.println("test:支付成功");
            Intent intent = new Intent();
            intent.setClass(this, Recharge.class);
            // The pay type is read when the result arrives, so it has to be set before the payment
            // starts.
            intent.putExtra("data", String.valueOf(HfyApplication.currentPayType));
            startActivity(intent);
        } else {
            System.out.println("test:支付失败");
        }

        finish();
    }
}

/*
 * Shows the tips HTML fetched over the network in ConfigTips' contentView. It also keeps the raw
 * string in the application's tips field. Errors reach only the base onError, so the view is left
 * unchanged.
 */
package app.listener;

import android.text.Html;
import android.text.method.LinkMovementMethod;

import hfy.duanxing.qunfa.ConfigTips;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class HtmlLoadCallback extends com.lzy.okgo.callback.StringCallback {
    public final ConfigTips tips;
    public HtmlLoadCallback(ConfigTips tips){
        this.tips = tips;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        HfyApplication app = (HfyApplication) tips.getApplication();
        String s = response.body();
        // The unparsed HTML is stored, not the rendered Spanned text.
        app.tips = s;
        tips.contentView.setText(Html.fromHtml(s));
        // LinkMovementMethod makes the links in the rendered HTML respond to taps.
        tips.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

package app.listener;

import android.text.Html;
import android.text.method.LinkMovementMethod;

import hfy.duanxing.qunfa.ConfigTips;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class HtmlLoadCallback extends b.i.a.c.b_2 {
    public final ConfigTips tips;
    public HtmlLoadCallback(ConfigTips tips){
        this.tips = tips;
    }

    @Override
    public void onError(b.i.a.j.d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(b.i.a.j.d_2<String> response) {
        HfyApplication app = (HfyApplication) tips.getApplication();
        String s = response.a;
        app.html = s;
        tips.contentView.setText(Html.fromHtml(s));
        tips.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

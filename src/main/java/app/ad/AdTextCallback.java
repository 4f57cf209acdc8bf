package app.ad;

import android.text.Html;
import android.text.method.LinkMovementMethod;

import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.ui.ad.AdFragment;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class AdTextCallback extends b_2 {

    public final AdFragment fragment;

    public AdTextCallback(AdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);

    }

    @Override
    public void onSuccess(d_2<String> response) {
        // The result is stored on the application for reuse, then rendered as HTML.
        String result = response.a;
        ((HfyApplication) fragment.g().getApplication()).adText = result;
        fragment.tipsText.setText(Html.fromHtml(result));
        // Needed so links parsed from the HTML respond to taps.
        fragment.tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

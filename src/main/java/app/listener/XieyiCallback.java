package app.listener;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;

import b.i.a.j.d_2;
import hfy.duanxing.qunfa.PageXieyi;

public class XieyiCallback extends b.i.a.c.b_2 {

    public final PageXieyi xieyi;

    public XieyiCallback(PageXieyi xieyi){
        this.xieyi = xieyi;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        String content = response.a;
        // The body is rendered as HTML, and ScrollingMovementMethod lets the TextView scroll long
        // text itself.
        xieyi.contentText.setText(Html.fromHtml(content));
        xieyi.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

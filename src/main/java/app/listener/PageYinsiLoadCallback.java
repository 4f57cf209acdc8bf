package app.listener;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;

import hfy.duanxing.qunfa.PageYinsi;

public class PageYinsiLoadCallback extends b.i.a.c.b_2 {
    public final PageYinsi page;

    public PageYinsiLoadCallback(PageYinsi page){
        this.page = page;
    }

    @Override
    public void onError(b.i.a.j.d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(b.i.a.j.d_2<String> response) {
        String content = response.a;
        page.contentText.setText(Html.fromHtml(content));
        page.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

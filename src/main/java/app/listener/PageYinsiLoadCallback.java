/*
 * Renders the HTML fetched for PageYinsi into its contentText. Failures reach only the base
 * onError, so the text is left unchanged.
 */
package app.listener;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;

import hfy.duanxing.qunfa.PageYinsi;

public class PageYinsiLoadCallback extends com.lzy.okgo.callback.StringCallback {
    public final PageYinsi page;

    public PageYinsiLoadCallback(PageYinsi page){
        this.page = page;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String content = response.body();
        page.contentText.setText(Html.fromHtml(content));
        // ScrollingMovementMethod lets long content scroll. Unlike HtmlLoadCallback, links are not
        // made tappable.
        page.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

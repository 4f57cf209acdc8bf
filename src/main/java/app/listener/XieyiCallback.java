/*
 * Shows a successful response body as HTML in the PageXieyi content text view and makes that view
 * scroll on its own.
 */
package app.listener;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;

import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.PageXieyi;

public class XieyiCallback extends com.lzy.okgo.callback.StringCallback {

    public final PageXieyi xieyi;

    public XieyiCallback(PageXieyi xieyi){
        this.xieyi = xieyi;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String content = response.body();
        xieyi.contentText.setText(Html.fromHtml(content));
        // ScrollingMovementMethod lets the TextView scroll long text without an enclosing scroll
        // container.
        xieyi.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

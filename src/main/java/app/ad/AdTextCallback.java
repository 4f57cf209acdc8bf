/*
 * Handles the reply of an OkGo string request: on success the body is saved as tips on the
 * HfyApplication instance, parsed as HTML and shown in the fragment's tips view. An error only
 * runs the base class handling.
 */
package app.ad;

import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.ui.ad.AdFragment;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class AdTextCallback extends StringCallback {

    public final AdFragment fragment;

    public AdTextCallback(AdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);

    }

    @Override
    public void onSuccess(Response<String> response) {
        String result = response.body();
        ((HfyApplication) fragment.getActivity().getApplication()).tips = result;
        fragment.tips.setText(Html.fromHtml(result));
        // Without LinkMovementMethod, links from Html.fromHtml are shown but do not respond to
        // taps.
        fragment.tips.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

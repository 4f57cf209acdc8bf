/*
 * Makes a span of Register's text tappable so that it opens PageXieyi. The TextView holding it
 * needs a link movement method for clicks to reach onClick.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.PageXieyi;
import hfy.duanxing.qunfa.Register;

public class RegisterAgreementSpan extends ClickableSpan {
    public final Register register;

    public RegisterAgreementSpan(Register register){
        this.register = register;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(register.context, PageXieyi.class);
        register.startActivity(intent);
    }
}

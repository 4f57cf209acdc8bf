/*
 * Makes a span of Register's text tappable so that it opens PageYinsi. The TextView holding it
 * needs a link movement method for clicks to reach onClick.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.PageYinsi;
import hfy.duanxing.qunfa.Register;

public class RegisterPrivacySpan extends ClickableSpan {
    public final Register register;

    public RegisterPrivacySpan(Register register){
        this.register = register;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(register.context, PageYinsi.class);
        register.startActivity(intent);
    }
}

/*
 * Clickable span on the Login screen that opens PageYinsi with an explicit intent built from the
 * login context. Like LoginAgreementSpan, it carries the new-task flag.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.Login;
import hfy.duanxing.qunfa.PageYinsi;

public class LoginPrivacySpan extends ClickableSpan {

    public final Login login;

    public LoginPrivacySpan(Login login){
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(login.context, PageYinsi.class);
        login.startActivity(intent);
    }

}

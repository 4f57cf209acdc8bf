/*
 * Clickable span on the Login screen that opens PageXieyi with an explicit intent. The new-task
 * flag is set on the intent before the Login activity starts it.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.Login;
import hfy.duanxing.qunfa.PageXieyi;

public class LoginAgreementSpan extends ClickableSpan {

    public final Login login;

    public LoginAgreementSpan(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(login.context, PageXieyi.class);
        login.startActivity(intent);
    }

}

/*
 * Clickable text span that starts PageYinsi from an AuthPerson screen with an explicit intent
 * built on its context. Unlike the login spans, it sets no task flags.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.AuthPerson;
import hfy.duanxing.qunfa.PageYinsi;

public class AuthPrivacySpan extends ClickableSpan {

    public final AuthPerson person;

    public AuthPrivacySpan(AuthPerson person) {
        this.person = person;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        intent.setClass(person.context, PageYinsi.class);
        person.startActivity(intent);
    }

}

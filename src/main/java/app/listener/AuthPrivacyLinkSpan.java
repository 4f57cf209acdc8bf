/*
 * Clickable text span that opens the PageYinsi screen from an AuthPerson, with an explicit intent
 * built on the person's context and no extra flags.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import hfy.duanxing.qunfa.AuthPerson;
import hfy.duanxing.qunfa.PageYinsi;

public class AuthPrivacyLinkSpan extends ClickableSpan {

    public final AuthPerson person;

    public AuthPrivacyLinkSpan(AuthPerson person) {
        this.person = person;
    }
    @Override
    public void onClick(View widget) {
        Intent intent=new Intent();
        intent.setClass(person.context, PageYinsi.class);
        person.startActivity(intent);
    }

}

/*
 * Click listener that asks its AuthPerson to pick an image, passing the source key "camera".
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AuthPerson;

public class AuthCameraClick implements View.OnClickListener {

    public final AuthPerson person;

    public AuthCameraClick(AuthPerson person) {
        this.person = person;
    }

    @Override
    public void onClick(View view) {
        person.pickImage("camera");
    }

}

/*
 * Forwards a click to the held AuthPerson by calling pickImage with "album", so the image comes
 * from the album source.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AuthPerson;

public class AlbumClickListener implements View.OnClickListener {
    public final AuthPerson person;

    public AlbumClickListener(AuthPerson person){
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        person.pickImage("album");
    }
}

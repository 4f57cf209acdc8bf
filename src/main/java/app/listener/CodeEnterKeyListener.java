/*
 * Submits the verification code through the static WxLogin_checkValidate.submitCode when Enter is
 * released in a field.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.View;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class CodeEnterKeyListener implements View.OnKeyListener {
    public final WxLogin_checkValidate validate;

    public CodeEnterKeyListener(WxLogin_checkValidate validate){
        this.validate = validate;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Testing ACTION_UP submits once per press instead of also on key down. Returning false
        // leaves the key event to later handlers.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            WxLogin_checkValidate.submitCode(validate);
        }
        return false;
    }
}

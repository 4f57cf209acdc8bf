/*
 * Moves focus from the second code box to codeEdit3 as soon as a character is entered, so each
 * digit lands in the next box.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class SecondCodeWatcher implements TextWatcher {
    public final WxLogin_checkValidate validate;

    public SecondCodeWatcher(WxLogin_checkValidate validate){
        this.validate = validate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted. Deleting gives 0, which keeps focus in this
        // box.
        if (count > 0) {
            validate.codeEdit3.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

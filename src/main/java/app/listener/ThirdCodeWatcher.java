/*
 * Moves focus from the third code box to codeEdit4 as soon as a character is entered, so each
 * digit lands in the next box.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class ThirdCodeWatcher implements TextWatcher {
    public final WxLogin_checkValidate validate;

    public ThirdCodeWatcher(WxLogin_checkValidate validate){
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
            validate.codeEdit4.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

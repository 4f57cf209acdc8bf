/*
 * Submits the verification code through WxLogin_checkValidate.submitCode whenever text is inserted
 * into the watched field.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class CodeSubmitWatcher implements TextWatcher {
    public final WxLogin_checkValidate validate;

    public CodeSubmitWatcher(WxLogin_checkValidate validate){
        this.validate = validate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted. Typing or pasting submits, deleting
        // gives 0 and does not, and every further insertion submits again.
        if (count > 0) {
            WxLogin_checkValidate.submitCode(validate);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

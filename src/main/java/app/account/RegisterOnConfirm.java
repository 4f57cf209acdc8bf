/*
 * A ConfirmListener that opens the Register screen from the stored context. It ignores the
 * confirmed flag.
 */
package app.account;

import android.content.Context;
import android.content.Intent;

import hfy.duanxing.qunfa.Register;

public final class RegisterOnConfirm implements MessageDialog.ConfirmListener {

    public final Context context;

    public RegisterOnConfirm(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        Intent intent = new Intent();
        intent.setClass(context, Register.class);
        context.startActivity(intent);
    }


}

package app.listener;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Login;

public class LoginDialogCallback implements MessageDialog.ConfirmListener {

    public final Login login;

    public LoginDialogCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // accepted is set only on confirm, but session.setFirstOpen(FALSE) runs in both cases.
        if (confirm) {
            login.app.accepted = true;
        }
        login.session.setFirstOpen(Boolean.FALSE);
    }

}

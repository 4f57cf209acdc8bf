/*
 * Handles the response to an account switch. Any successful response, whatever its body, sends the
 * user to a fresh Login screen with the old task cleared. Errors are only logged.
 */
package app.account;

import android.content.Intent;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.Login;

public class SwitchAccountCallback extends StringCallback {

    public final AccountManager manager;

    public SwitchAccountCallback(AccountManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Response<String> response){
        Log.e("acctLogin", "切换帐号操作失败了" + response);
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.e("acctLogin", "切换帐号操作成功了");
        Intent intent = new Intent();
        // Clearing the task drops the screens of the previous account, so Back cannot return to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setClass(this.manager.context, Login.class);
        this.manager.context.startActivity(intent);

    }

}

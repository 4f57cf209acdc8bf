/*
 * Account management screen with two actions. Exit starts MainActivity with the string extra
 * exitCode set to "1". Switching account asks for confirmation, then clears the in-memory session
 * fields and the whole "account_data" preferences file, and posts a "loginOut" action with the
 * username to AccountManager's endpoint, with SwitchAccountCallback handling the reply.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.AccountManager;
import app.account.MessageDialog;
import app.account.PrefsCompat;
import app.account.SwitchAccountCallback;
import app.account.UserSession;

import hfy.duanxing.qunfa.view.HfyActivity;

public class ConfigAccount extends HfyActivity {

    public Context context;

    //布局元素变量
    public TextView titleView;
    public ImageButton backButton;
    public ConstraintLayout exitLayout;
    public ConstraintLayout logoutLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_account);
        context = this;
        titleView = findViewById(R.id.label_title);
        titleView.setText("账号管理");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigAccount.this.finish();
            }
        });
        exitLayout = findViewById(R.id.cl_exit);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfigAccount.this, MainActivity.class);
                // The extra is passed as the string "1", not an int, so a reader must use
                // getStringExtra.
                intent.putExtra("exitCode", "1");
                startActivity(intent);
            }
        });
        logoutLayout = findViewById(R.id.cl_logout);
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.showConfirmDialog(context, "是否确定切换账号？", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        if (confirm) {
                            // The shared session fields are reset before the server is called, so
                            // the app drops the token even if the logout request fails.
                            UserSession session = userSession;
                            session.token = "";
                            session.authState = "0";
                            session.points = 0;
                            // clear() removes every key in "account_data", not just the token, and
                            // PrefsCompat.applyOrCommit persists the removal.
                            SharedPreferences spf = session.context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = spf.edit();
                            editor.clear();
                            PrefsCompat.applyOrCommit(editor);
                            session.setFirstOpen(Boolean.FALSE);
                            AccountManager mgr = new AccountManager(context);
                            Log.e("appLogin", mgr.endpoint);
                            // username is never cleared above, so the logout request can still
                            // send it.
                            com.lzy.okgo.request.base.Request request = new com.lzy.okgo.request.PostRequest<>(mgr.endpoint);
                            request.tag = mgr;
                            request.params.put("username", mgr.session.username);
                            request.params.put("action", "loginOut");
                            request.execute(new SwitchAccountCallback(mgr));
                        }
                    }
                });
            }
        });
    }
}

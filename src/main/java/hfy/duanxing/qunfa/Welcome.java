/*
 * Splash screen that draws under a transparent status bar and then routes on the stored session
 * token. With no token it goes straight to Login and finishes. Otherwise a new AccountManager
 * posts a checkLoginS request with the username, token and its signer's timestamp and signature,
 * and SessionCheckCallback handles the reply. Tapping the main layout also leads to Login through
 * goToLogin.
 */
package hfy.duanxing.qunfa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.AccountManager;
import app.account.SessionCheckCallback;
import app.account.UserSession;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Welcome extends HfyActivity {

  public ConstraintLayout mainLayout;

  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0x01:
          break;
        default:
          break;
      }
    }
  };

  /**
   * Opens Login with FLAG_ACTIVITY_SINGLE_TOP and finishes the splash, so Back does not return to
   * it.
   */
  public static void goToLogin(Welcome welcome) {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(welcome.ctx, Login.class);
    welcome.startActivity(intent);
    welcome.finish();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);


    View decorView = getWindow().getDecorView();
    // Fullscreen layout lets the content draw under the status bar, and the light flag gives the
    // bar dark icons to suit the transparent colour set next.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    getWindow().setStatusBarColor(Color.TRANSPARENT);

    try {
      Class clazz = Class.forName("android.content.pm.PackageParser$Package");
      Constructor constructor = clazz.getDeclaredConstructor(String.class);
      constructor.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Mark the hidden API warning as already shown so the system does not display it
    try {
      Class<?> aClass = Class.forName("android.app.ActivityThread");
      Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
      currentActivityThread.setAccessible(true);
      Object activityThread = currentActivityThread.invoke(null);
      Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
      mHiddenApiWarningShown.setAccessible(true);
      mHiddenApiWarningShown.setBoolean(activityThread, true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Checks the inherited session first; an empty or null token skips the server check entirely.
    if (TextUtils.isEmpty(session.getToken())) {
      Intent intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.setClass(ctx, Login.class);
      startActivity(intent);
      finish();
    } else {
      AccountManager am = new AccountManager(this);
      UserSession userSession = am.session;
      String username = userSession.username;
      String token = userSession.getToken();
      // The token is read again from the AccountManager's own session, and the request is sent
      // only if that copy is non-empty too.
      if (!TextUtils.isEmpty(token)) {
        Request request = new PostRequest<>(am.endpoint);
        request.tag = am;
        request.params.put("username", username);
        request.params.put("token", token);
        request.params.put("action", "checkLoginS");
        // Timestamp and signature both come from the same signer object, so the pair matches.
        request.params.put("timestamp", am.signer.timestamp);
        request.params.put("secretValue", am.signer.signature);
        request.execute(new SessionCheckCallback(am));
      }
    }


    mainLayout = (ConstraintLayout)findViewById(R.id.layout_main);


    // Any tap on the splash layout skips the pending session check and goes to Login.
    mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Welcome.goToLogin(Welcome.this);
      }
    });
  }
}

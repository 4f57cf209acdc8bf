/*
 * Base activity that fills eight public shortcut fields before super.onCreate: four names for the
 * activity itself, two for the HfyApplication and two for the UserSession. Filling them first
 * means they are set during anything super.onCreate triggers. The session fields copy the static
 * reference at creation and do not follow later replacements.
 */
package hfy.duanxing.qunfa.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.account.UserSession;

import hfy.duanxing.qunfa.utils.HfyApplication;

/**
 * 页面基类：在子类的 onCreate 之前准备好页面、应用和用户会话
 */
public class HfyActivity extends AppCompatActivity {

    public Context ctx;
    public Context activityContext;
    public Activity activity;
    public Context context;
    public HfyApplication app;
    public HfyApplication appState;
    public UserSession userSession;
    public UserSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ctx = this;
        activityContext = this;
        activity = this;
        context = this;
        app = (HfyApplication) getApplication();
        appState = app;
        userSession = HfyApplication.userSession;
        session = HfyApplication.userSession;
        super.onCreate(savedInstanceState);
    }
}

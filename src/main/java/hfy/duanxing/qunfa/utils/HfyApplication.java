/*
 * Application subclass that doubles as the app's shared memory. onCreate publishes the running
 * instance and creates the one UserSession in static fields, so both are null until the platform
 * has created the Application. Everything else is plain public fields that screens hand between
 * one another: the recipients and text being composed, the loaded contacts and groups, the
 * selected holiday and its list. The static helpers act only on the Activity they are given.
 */
package hfy.duanxing.qunfa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import app.account.MessageDialog;
import app.holiday.Holiday;
import app.account.UserSession;
import app.contacts.Contact;
import app.contacts.ContactRecord;

/**
 * 应用全局状态：当前用户会话、联系人缓存、待发送的短信草稿
 */
public class HfyApplication extends Application {

    public static HfyApplication instance;
    public static UserSession userSession;  //当前用户会话
    public static boolean loggedIn;  //是否已登录
    public static Integer currentPayType;  //本次购买的套餐类型
    public static List<Activity> activities = new ArrayList<>();

    public boolean accepted;  //已同意用户协议
    public boolean permissionGranted;  //已获得通讯录权限
    public List<Contact> contacts;  //已加载的联系人
    public List<ContactRecord> groups;  //已加载的分组
    public String recipients = "";  //手动输入的收信人
    public int recipientCount;
    public String content = "";  //短信内容草稿
    public int holidayId;
    public String holidayName;
    public String holidayDate;
    public String holidayDays;
    public List<Holiday> holidayList;
    public String tips;  //温馨提示内容

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userSession = new UserSession(this);
    }

    // 显示加载中对话框
    public static void showLoadingDialog(Activity activity) {
        MessageDialog.createLoadingDialog(activity).show();
    }

    // 隐藏软键盘
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard can still
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 记录打开的页面
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}

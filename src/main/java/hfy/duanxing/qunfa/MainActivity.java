/*
 * Hosts the app's bottom-tab screen and handles events for the whole activity. onCreate wires the
 * tab bar to the nav host and may select the My tab from intent extras. onKeyDown makes the user
 * press back twice to exit, using a static flag that a Timer clears after three seconds, and
 * onNewIntent finishes the activity when it receives an exit code. The permission callback and
 * onResume both lead to refreshContacts; permissionJustGranted, set by the callback and cleared by
 * the next onResume, keeps them from refreshing twice.
 */
package hfy.duanxing.qunfa;

import androidx.navigation.Navigation;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.listener.MainNavItemListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <Pre>
 * 说明       ：主程序体Activity
 * </Pre>
 */
public class MainActivity extends HfyActivity {
    public BottomNavigationView bottomNav;
    /**
     * Whenever it is set, onRequestPermissionsResult dismisses it and then sets it to null, so a
     * later result cannot dismiss it again.
     */
    public Dialog permissionDialog;

    /**
     * 存放退出程序的标识跟时间计时器
     */
    public static Boolean backPressed = false;
    /**
     * Runs the three-second reset task for backPressed; onDestroy cancels it, and after that a
     * java.util.Timer can no longer schedule tasks.
     */
    public Timer exitTimer = new Timer();

    public NavController navController;
    public boolean permissionJustGranted = false; // 标记权限是否刚刚被授予

    /**
     * 激活头方法，在该方法里面将加载主程序窗体XML和初始化各个控件
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.nav_view);
        // Passing null shows each menu icon in its own drawable colours instead of the default
        // tint.
        bottomNav.setItemIconTintList(null);
        // 设置底部图标点击监听器
        bottomNav.setOnNavigationItemSelectedListener(new MainNavItemListener(this));
        // 依照id映射容器片段
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        if (controller == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131231188");
        }
        navController = controller;
        // PayResult hands defaultNav "my" and WebActivity data "4" to open on the My tab.
        if ("my".equals(getIntent().getStringExtra("defaultNav")) || "4".equals(getIntent().getStringExtra("data")))
        {
            // setSelectedItemId also calls the selection listener, so MainNavItemListener handles
            // this switch as if the user had tapped the tab.
            bottomNav.setSelectedItemId(R.id.navigation_my);
        }

        // 实现沉浸式，布局延伸到状态栏下，状态栏无背景色并使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy()
    {
        // Stops the timer's background thread so a pending reset task does not outlive the
        // activity.
        exitTimer.cancel();
        super.onDestroy();
    }

    /**
     * 按下按键事件，可用来设置两次按下返回按钮的退出设定
     *
     * @param keyCode 按键代码
     * @param event 按键事件对象
     * @return 始终返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is handled here, and every path returns false.
        if (keyCode != KeyEvent.KEYCODE_BACK) { return false; }

        // backPressed is static, so all MainActivity instances share it. Example: back at 0 s
        // shows the toast and sets the flag; back at 2 s finishes and exits; back at 4 s finds the
        // flag already reset and shows the toast again.
        if(!backPressed)
        {
            backPressed = true;
            Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            };
            // The task runs on the timer's own thread 3000 ms later, not on the UI thread.
            exitTimer.schedule(task, 3000);
        }
        else
        {
            this.finish();
            // System.exit ends the whole process after finish, taking any other activities in it
            // along.
            System.exit(0);
        }

        return false;
    }

    /**
     * 收到退出标识时关闭程序
     *
     * @param intent 新的意图
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        Log.e("hfyLogin","关闭程序");
        super.onNewIntent(intent);
        if(intent != null)
        {
            String code = intent.getStringExtra("exitCode");
            // A missing or different exitCode leaves the activity running.
            if(code != null && code.equals("1"))
            {
                this.finish();
                Log.e("hfyLogin","关闭程序成功");
            }
        }
    }

    /**
     * 权限请求回调，需要判断当前用户是否同意申请的权限
     *
     * @param requestCode 请求码
     * @param permissions 请求权限数组
     * @param grantResults 授于结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(this.permissionDialog != null)
        {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }

        boolean isPermissionRequestSuc = false;
        // This counts as success only when exactly two results come back and the first is granted;
        // for example {GRANTED, DENIED} succeeds, while a one-element array never does.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            isPermissionRequestSuc = true;
            permissionJustGranted = true; // 标记权限刚刚被授予
        }

        //当用户对权限执行允许时，执行以下方法
        if(isPermissionRequestSuc)
        {
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<permissions.length;i++)
            {
                builder.append(permissions[i]);
            }

            // The permission names are joined with no separator, and the refresh runs only when
            // READ_CONTACTS is found at an index above zero.
            if(builder.toString().toUpperCase().indexOf("READ_CONTACTS") > 0)
            {
                // 刷新通讯录分组页面
                refreshContacts();
            }
        }
        else
        {
            //权限未授予，清除标识
            appState.permissionGranted = false;
        }
    }

    /**
     * 再次回到该窗体时，检查通讯录权限，已授予则刷新通讯录分组页面
     *
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // onRequestPermissionsResult sets the flag, and the resume that follows consumes it, so
        // the contact list is not refreshed a second time.
        if(!permissionJustGranted)
        {
            // Refreshes only when the contact group tab is showing and the contacts permission is
            // already held.
            if(bottomNav.getSelectedItemId() == R.id.navigation_contactGroup
                    && ContextCompat.checkSelfPermission(activityContext, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            {
                refreshContacts();
            }
        }
        else
        {
            // 如果权限是刚刚被授予的，那么不需要再次刷新，只需重置标记
            permissionJustGranted = false;
        }
    }

    /**
     * 刷新当前显示的通讯录分组页面
     *
     */
    public final void refreshContacts() {
        // This requires the activity's first fragment to be the nav host and its first child to be
        // a ContactGroupFragment; otherwise get(0) or the cast below throws.
        Fragment navHostFragment = getSupportFragmentManager().getFragments().get(0);
        Fragment contactGroupFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);
        if(contactGroupFragment != null)
        {
            ((ContactGroupFragment) contactGroupFragment).requestContactPermission();
        }
    }
}

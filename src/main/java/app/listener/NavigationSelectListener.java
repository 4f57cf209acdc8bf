/*
 * Handles bottom-navigation taps in WebActivity. It records a tab number in currentTab, then
 * either loads a bundled page into the WebView or opens MainActivity with that number as the
 * "data" extra. Returning true lets the tapped item show as selected.
 */
package app.listener;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.WebActivity;

public class NavigationSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final WebActivity activity;

    public NavigationSelectListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int currentId = activity.navView.getSelectedItemId();
        System.out.println("test:" + currentId);

        //重复点击同一tab忽略
        if(item.getItemId() == currentId) return true;

        Intent intent;
        switch (item.getItemId()) {
            // Any item not listed below only sets currentTab to 5 and loads nothing.
            default:
                activity.currentTab = 5;
                break;
            // The ad tab stays inside this activity and loads an asset page into the WebView.
            case R.id.navigation_ad:
                activity.currentTab = 3;
                activity.webView.loadUrl("file:///android_asset/www/Ad.html");
                break;
            case R.id.navigation_contactGroup:
                activity.currentTab = 1;
                //切换到联系人
                intent = new Intent(activity, MainActivity.class);
                // The "data" string equals the tab number set above: "1" here and "4" for the my
                // tab.
                intent.putExtra("data", "1");
                activity.startActivity(intent);
                break;
            case R.id.navigation_my:
                activity.currentTab = 4;
                //切换到我的
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("data", "4");
                activity.startActivity(intent);
                break;
        }

        System.out.println(new StringBuilder("test:").append(activity.currentTab).toString());
        return true;
    }
}

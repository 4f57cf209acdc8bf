/*
 * Bottom-navigation handler for MainActivity. On each selection it resets all four tab icons to
 * their normal drawables and gives the chosen tab its alternate drawable. It then navigates the
 * activity's NavController to the chosen item's id, unless that item is already selected.
 */
package app.listener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.R;

public class MainNavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public MainNavItemListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Resetting every icon first means at most one tab shows an alternate drawable after the
        // switch below.
        this.activity.bottomNav.getMenu().findItem(R.id.navigation_contactGroup).setIcon(R.drawable.ic_btn_tellist);
        this.activity.bottomNav.getMenu().findItem(R.id.navigation_pubHoliday).setIcon(R.drawable.ic_btn_holiday);
        this.activity.bottomNav.getMenu().findItem(R.id.navigation_ad).setIcon(R.drawable.ic_btn_ad);
        this.activity.bottomNav.getMenu().findItem(R.id.navigation_my).setIcon(R.drawable.ic_btn_config);

        switch (item.getItemId()){
            case R.id.navigation_contactGroup:
                item.setIcon(R.drawable.ic_btn_tellist2);
                break;
            case R.id.navigation_pubHoliday:
                item.setIcon(R.drawable.ic_btn_holiday2);
                break;
            case R.id.navigation_ad:
                item.setIcon(R.drawable.ic_btn_ad2);
                break;
            case R.id.navigation_my:
                item.setIcon(R.drawable.ic_btn_config2);
                break;
            // An id outside the four known tabs keeps the reset icons but still reaches the
            // navigation step.
            default :
                break;
        }

        NavController navController = this.activity.navController;
        // getSelectedItemId still reports the previous tab here, because the view applies the new
        // selection only after this listener returns true.
        int selectedItemId = this.activity.bottomNav.getSelectedItemId();
        // Reselecting the current tab therefore does not navigate to the same destination again.
        if (item.getItemId() != selectedItemId) {
            // navigate to the destination of the selected item
            navController.navigate(item.getItemId());
        }

        // Returning true lets the view mark the tapped item as selected.
        return true;
    }

}

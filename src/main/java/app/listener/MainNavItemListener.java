package app.listener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.R;

/**
 * Bottom navigation handler: highlights the tapped item's icon and navigates to its destination
 * when it is not already selected.
 */
public class MainNavItemListener implements BottomNavigationView.b_2 {

    public final MainActivity activity;

    public MainNavItemListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean a(MenuItem item) {
        // All four icons are reset first, so only the tapped item ends up with its highlighted
        // variant.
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
            default :
                break;
        }

        NavController navController = this.activity.navController;
        int selectedItemId = this.activity.bottomNav.getSelectedItemId();
        // Tapping the already selected item changes icons only and skips navigation.
        if (item.getItemId() != selectedItemId) {
            // navigate to the destination of the selected item
            int menuItemId = item.getItemId();

            a.o.i currentNode = navController.h.isEmpty()
                    ? navController.d : navController.h.getLast().b;

            if (currentNode == null) {
                throw new IllegalStateException("no current navigation node");
            }

            Bundle args = null;
            a.o.n navOptions = null;
            int destId = menuItemId;

            // If the current node has an action for this id, it replaces the destination id and
            // options, and its arguments are copied into a new Bundle.
            a.o.c_2 action = currentNode.b(menuItemId);

            if (action != null) {
                navOptions = action.b;
                destId = action.a;
                Bundle actionArgs = action.c;
                if (actionArgs != null) {
                    args = new Bundle();
                    args.putAll(actionArgs);
                }
            }

            // Destination 0 is accepted only with navOptions whose b is not -1; any other
            // destination 0 throws below.
            if (destId == 0 && navOptions != null
                    && navOptions.b != -1) {
                if(navController.f(navOptions.b, navOptions.c)){
                    navController.a();
                }
            }else{
                if (destId == 0) {
                    throw new IllegalArgumentException(
                            "Destination id == 0 can only be used in conjunction with a valid"
                                    + " navOptions.popUpTo");
                }
                a.o.i node = navController.b(destId);
                // The error text differs by whether the destination came from an action or
                // straight from the menu item id.
                if (node == null) {
                    String dest = a.o.i.c(
                            navController.a_4, destId);
                    if (action != null) {
                        throw new IllegalArgumentException("Navigation destination " + dest
                                + " referenced from action "
                                + a.o.i.c(
                                navController.a_4, menuItemId)
                                + " cannot be found from the current destination " + currentNode);
                    }
                    throw new IllegalArgumentException("Navigation action/destination " + dest
                            + " cannot be found from the current destination " + currentNode);
                }
                navController.d(node, args, navOptions, null);
            }
        }

        // Always returns true, including when no navigation happens.
        return true;
    }

}

/*
 * Base for the app's screens: onCreate feeds the arguments and then the saved state through
 * onGetBundle, so saved values overwrite argument values. Every reach to the activity's user,
 * place, drawers, navigation and progress bar goes through getActivitySDK. Each helper does
 * nothing, or returns null or false, when the fragment is detached or its activity is of another
 * type. The executing flag is the only state: screens set it when a load starts, and stopGetData
 * clears it along with the progress bar.
 */
package com.qualalix.traveltoolsbasesdk.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.qualalix.monsciergesdk.models.Data;
import com.qualalix.monsciergesdk.models.QualalixPlace;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBaseUser;
import com.qualalix.traveltoolsbasesdk.widgets.ClickHistoryView;

/**
 * A screen of the app: it reads its values from its arguments and then its saved state, reaches
 * the activity's user, place, drawers and progress bar, and keeps a flag while it loads or posts.
 */
public abstract class TravelToolsBaseFragment extends Fragment {
    /**
     * True from when a screen starts a load or post until stopGetData; screens check it so they
     * don't start a second one while the first runs.
     */
    private boolean _executing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come first so that the saved state, read next, overwrites them after
        // recreation.
        onGetBundle(getArguments());
        onGetBundle(savedInstanceState);
    }

    /**
     * Called with the arguments, then with the saved state; either may be null.
     */
    protected void onGetBundle(Bundle bundle) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // Passing false for attach leaves adding the view to the container to the framework; a
        // null inflater gives a null view, which subclasses check.
        return inflater != null ? inflater.inflate(layoutId, container, false) : null;
    }

    /**
     * The activity, or null when the fragment is not attached to one of the app's activities.
     */
    public TravelToolsBaseActivity getActivitySDK() {
        Activity activity = getActivity();
        // instanceof is false for null, so a detached fragment also gets null here.
        return activity instanceof TravelToolsBaseActivity ? (TravelToolsBaseActivity) activity : null;
    }

    public TravelToolsBaseUser getUser() {
        TravelToolsBaseActivity activity = getActivitySDK();
        return activity != null ? activity.getTravelToolsBaseUser() : null;
    }

    public QualalixPlace getPlace() {
        TravelToolsBaseActivity activity = getActivitySDK();
        return activity != null ? activity.getPlace() : null;
    }

    // Execute
    public boolean getExecuting() {
        return _executing;
    }

    public void setExecuting(boolean executing) {
        _executing = executing;
    }

    /**
     * Loads the screen's data; screens that load override it.
     */
    public void startGetData() {
    }

    public void stopGetData() {
        // The flag is cleared even when no activity is reachable, so a later startGetData can
        // still run.
        setExecuting(false);
        TravelToolsBaseActivity activity = getActivitySDK();
        if (activity != null) {
            activity.showProgressBar(false);
        }
    }

    public void showProgressBar() {
        TravelToolsBaseActivity activity = getActivitySDK();
        if (activity != null) {
            activity.showProgressBar(true);
        }
    }

    /**
     * Shows loaded data; screens that show data override it.
     */
    public void onRefreshView(Data data) {
    }

    /**
     * Returns true when the screen took the back press.
     */
    public boolean onBack() {
        return false;
    }

    // Drawers
    public boolean isLeftDrawerOpen() {
        TravelToolsBaseActivity activity = getActivitySDK();
        return activity != null && activity.isLeftDrawerOpen();
    }

    public boolean isRightDrawerOpen() {
        TravelToolsBaseActivity activity = getActivitySDK();
        return activity != null && activity.isRightDrawerOpen();
    }

    public void openRightDrawer() {
        TravelToolsBaseActivity activity = getActivitySDK();
        if (activity != null) {
            activity.openRightDrawer();
        }
    }

    public void closeRightDrawer() {
        TravelToolsBaseActivity activity = getActivitySDK();
        if (activity != null) {
            activity.closeRightDrawer();
        }
    }

    public View inflateRightDrawer(int layoutId) {
        TravelToolsBaseActivity activity = getActivitySDK();
        return activity != null ? activity.inflateRightDrawer(layoutId) : null;
    }

    public void pressNavigation(int id) {
        TravelToolsBaseActivity activity = getActivitySDK();
        if (activity != null) {
            activity.pressNavigation(id);
        }
    }

    /**
     * The screen's options stay hidden while the navigation panel is open.
     */
    public void onPrepareOptionsMenu(MenuItem menuItem, boolean leftDrawerOpen) {
        if (menuItem != null) {
            // Example: with the left drawer open the item is hidden; with it closed, it is shown.
            menuItem.setVisible(!leftDrawerOpen);
        }
    }

    public void addClickHistory(int major, int minor, boolean sendNotification, String title) {
        // Click history reaches the activity only if it implements ClickHistoryView; otherwise the
        // click is dropped without error.
        Activity activity = getActivity();
        if (activity instanceof ClickHistoryView) {
            ((ClickHistoryView) activity).addClickHistory(major, minor, sendNotification, title);
        }
    }
}

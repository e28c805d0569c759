/*
 * A base activity whose shared state, the user and the current place, is read by its screens and
 * by the request calls. The frame's views are looked up by id on every call. The panels are plain
 * views shown or hidden by visibility, and each change rebuilds the options menu. The back press
 * pops the fragment back stack once the current screen declines it.
 */
package com.qualalix.traveltoolsbasesdk;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.qualalix.monsciergesdk.QualalixActivity;
import com.qualalix.monsciergesdk.models.QualalixPlace;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBaseUser;

/**
 * Holds the signed-in user and the current place, and runs the screen's frame: a content frame
 * that shows one screen fragment at a time, a left navigation panel, a right panel that a screen
 * fills, and a progress bar. The home button opens and closes the left panel.
 */
public abstract class TravelToolsBaseActivity extends QualalixActivity {
    private QualalixPlace _place;
    private TravelToolsBaseUser _user;

    /**
     * Null until setTravelToolsBaseUser is called; the request calls read the name and room from
     * it when they start.
     */
    public TravelToolsBaseUser getTravelToolsBaseUser() {
        return _user;
    }

    protected void setTravelToolsBaseUser(TravelToolsBaseUser user) {
        _user = user;
    }

    public QualalixPlace getPlace() {
        return _place;
    }

    public void setPlace(QualalixPlace place) {
        _place = place;
    }

    /**
     * Replaces the screen in the content frame; the right panel closes, as the new screen fills it.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // A finishing or destroyed activity is left as it is, since its frame is going away.
        if (!isFinishing() && !isDestroyed()) {
            closeRightDrawer();
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
            // Runs the commit at once, so getCurrentFragment gives the new screen as soon as this
            // returns.
            getFragmentManager().executePendingTransactions();
        }
    }

    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.contentFrame);
    }

    // Drawers
    public boolean isLeftDrawerOpen() {
        return isShown(R.id.leftDrawer);
    }

    public void openLeftDrawer() {
        setShown(R.id.leftDrawer, true);
    }

    public void closeLeftDrawer() {
        setShown(R.id.leftDrawer, false);
    }

    public boolean isRightDrawerOpen() {
        return isShown(R.id.rightDrawer);
    }

    public void openRightDrawer() {
        setShown(R.id.rightDrawer, true);
    }

    public void closeRightDrawer() {
        setShown(R.id.rightDrawer, false);
    }

    /**
     * Puts the layout in the right panel in place of what it held, and returns it.
     */
    public View inflateRightDrawer(int layoutId) {
        ViewGroup rightDrawer = (ViewGroup) findViewById(R.id.rightDrawer);
        View view = null;
        if (rightDrawer != null) {
            rightDrawer.removeAllViews();
            // Inflating with the panel as parent but not attached gives the layout the panel's
            // layout params, and addView then attaches it. The result is null when the activity
            // has no right panel.
            view = LayoutInflater.from(this).inflate(layoutId, rightDrawer, false);
            rightDrawer.addView(view);
        }
        return view;
    }

    /**
     * Open means VISIBLE; INVISIBLE, GONE or a missing panel all count as closed.
     */
    private boolean isShown(int id) {
        View view = findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void setShown(int id, boolean shown) {
        View view = findViewById(id);
        // Acts only on a real change, so the options menu is rebuilt just when a panel flips.
        // Hiding uses GONE so the panel frees its space.
        if (view != null && isShown(id) != shown) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Marks the navigation item whose tag is the given id, and only that one.
     */
    public void pressNavigation(int id) {
        ViewGroup leftDrawer = (ViewGroup) findViewById(R.id.leftDrawer);
        if (leftDrawer != null) {
            for (int index = 0; index < leftDrawer.getChildCount(); index++) {
                View child = leftDrawer.getChildAt(index);
                // Tags are compared as strings. For id 5, a child tagged with the String 5 is
                // selected, while an Integer tag 5 is not, since equals needs a String.
                child.setSelected(String.valueOf(id).equals(child.getTag()));
            }
        }
    }

    public void showProgressBar(boolean shown) {
        View progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isLeftDrawerOpen()) {
                closeLeftDrawer();
            } else {
                openLeftDrawer();
            }
            // Returning true marks the home press as handled, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The current screen may take the back press first, for instance to go up a level; else a
     * screen opened on top of another closes, and only then the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // Order matters. A TravelToolsBaseFragment whose onBack returns true ends the handling
        // here. Otherwise popBackStackImmediate undoes the last screen added with addToBackStack,
        // and the default back runs only when the stack is empty.
        if ((!(fragment instanceof TravelToolsBaseFragment) || !((TravelToolsBaseFragment) fragment).onBack()) && !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}

/*
 * Starts the launcher activity against the test server and checks its first screen: the navigation
 * panel is open, the places list is showing, and the expected labels are visible in the window.
 * Going to Weather closes the panel and turns the home button into an up control that opens the
 * panel again.
 */
package com.qualalix.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.TestSupport;
import com.qualalix.connect.fragments.PlaceListFragment;
import com.qualalix.sheraton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySDKTest {
    /**
     * The launcher shows its navigation panel and the places screen; the texts on the screen are
     * printed, which the README's start command shows.
     */
    @Test
    public void launcherShowsNavigationPanelAndPlaces() throws Exception {
        TestSupport.startServer();
        ActivitySDK activity = Robolectric.buildActivity(ActivitySDK.class).setup().get();
        // The places list fills from the server after setup returns, so the test polls until the
        // list exists and has rows.
        TestSupport.waitFor(() -> activity.findViewById(android.R.id.list) != null && ((ViewGroup) activity.findViewById(android.R.id.list)).getChildCount() > 0);

        assertTrue(activity.isLeftDrawerOpen());
        assertTrue(activity.getCurrentFragment() instanceof PlaceListFragment);
        List<String> texts = new ArrayList<>();
        // Starting from the drawer's root view covers the whole window, so both the panel labels
        // and the list rows are collected.
        collectTexts(activity.findViewById(R.id.leftDrawer).getRootView(), texts);
        System.out.println("Screen: " + texts);
        assertTrue(texts.containsAll(List.of("Places", "Weather", "Menu", "Dining", "Spa")));

        activity.findViewById(R.id.weatherNavigationButton).performClick();
        assertFalse(activity.isLeftDrawerOpen());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Pressing home on the weather screen is expected to open the panel again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isLeftDrawerOpen());
    }

    /**
     * Walks the tree depth first, skipping any view that is not VISIBLE along with everything
     * under it, and keeps each non-empty TextView's text; buttons count too, because they extend
     * TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collectTexts(((ViewGroup) view).getChildAt(index), texts);
            }
        }
    }
}

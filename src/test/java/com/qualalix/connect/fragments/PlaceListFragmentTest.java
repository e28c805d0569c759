/*
 * Drives the places list inside the launcher against the test server: browsing from categories
 * into sub-categories and back, opening a place, the no-results message, the back icon, and a
 * second load that is blocked. Two tests call the fragment's helpers directly on hand-built data,
 * one to find a category's parent in a tree and one to mark and group affiliate places. The rows
 * helper reads each adapter item as a ConnectPlace and takes its name, and every screen is
 * compared through that list.
 */
package com.qualalix.connect.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.qualalix.TestSupport;
import com.qualalix.connect.ActivitySDK;
import com.qualalix.connect.models.ConnectPlace;
import com.qualalix.connect.models.PlaceCategory;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.Ranks;
import com.qualalix.sheraton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceListFragmentTest {
    /** Places: categories with images, sub-categories, own-brand places before the grouped affiliates, Back up one level, a place opens. */
    @Test
    public void placesBrowseCategoriesAndOpenPlace() throws Exception {
        ActivitySDK activity = launch();
        activity.findViewById(R.id.placesNavigationButton).performClick();
        TestSupport.waitFor(() -> !rows(activity).isEmpty());
        assertTrue(activity.getCurrentFragment() instanceof PlaceListFragment);
        assertEquals(List.of("Dining", "Spa"), rows(activity));
        // Row 1 is Spa, and its left compound drawable is the category image.
        assertNotNull(((TextView) list(activity).getAdapter().getView(1, null, list(activity))).getCompoundDrawables()[0]);
        tap(activity, "Dining");
        // The shape of a category screen: own sub-categories or places first, then a row with a
        // null name, the affiliate heading, its description and the affiliate places.
        List<String> dining = Arrays.asList("Restaurants", null, "Affiliated locations", "These places belong to our partner brands.", "Lobby Cafe");
        assertEquals(dining, rows(activity));
        tap(activity, "Restaurants");
        assertEquals(Arrays.asList("Harbor Grill", null, "Affiliated locations", "These places belong to our partner brands.", "Bayview Bistro"), rows(activity));
        // Back from Restaurants returns to Dining, and at Dining onBack reports false because the
        // fragment has no further level to undo.
        activity.onBackPressed();
        assertEquals(dining, rows(activity));
        assertFalse(((PlaceListFragment) activity.getCurrentFragment()).onBack());
        tap(activity, "Lobby Cafe");
        // The place screen loads asynchronously, so the test waits for the fragment to switch
        // before reading the name.
        TestSupport.waitFor(() -> activity.getCurrentFragment() instanceof PlaceFragment);
        assertEquals("Lobby Cafe", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
    }

    /** A query with no results names it; an empty result with a blank query hides both. */
    @Test
    public void noResultsNamesTheQuery() throws Exception {
        ActivitySDK activity = launch();
        PlaceListFragment fragment = new PlaceListFragment();
        Bundle arguments = new Bundle();
        // The Query argument is the search term, and the message quotes it back.
        arguments.putString("Query", "Nowhere");
        fragment.setArguments(arguments);
        activity.showFragment(fragment, false);
        TestSupport.waitFor(() -> activity.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
        assertEquals("There are no results for \"Nowhere\".", ((TextView) activity.findViewById(R.id.noDataTextView)).getText().toString());
        assertEquals(View.GONE, list(activity).getVisibility());
        // With the server stopped, a fresh list without a query gets nothing, and both the list
        // and the message are expected to be hidden; the finally block restarts the server for
        // later tests.
        TestSupport.stopServer();
        try {
            activity.showFragment(new PlaceListFragment(), false);
            TestSupport.waitFor(() -> list(activity).getVisibility() == View.GONE);
            assertEquals(View.GONE, activity.findViewById(R.id.noDataTextView).getVisibility());
        } finally {
            TestSupport.startServer();
        }
    }

    /** The back icon is set for a user not tied to a place, and cleared when the view goes. */
    @Test
    public void backIconSetAndCleared() throws Exception {
        ActivitySDK activity = launch();
        // At launch the navigation icon comes from the back-arrow drawable; after moving to
        // Weather it comes from a different resource.
        assertEquals(R.drawable.abc_ic_ab_back_mtrl_am_alpha, upIndicatorId(activity));
        activity.findViewById(R.id.weatherNavigationButton).performClick();
        assertNotEquals(R.drawable.abc_ic_ab_back_mtrl_am_alpha, upIndicatorId(activity));
    }

    /** Back rests on finding the parent category: none at the root's children, the next level up deeper. */
    @Test
    public void parentCategoryAtEachLevel() throws Exception {
        PlaceListFragment fragment = (PlaceListFragment) launch().getCurrentFragment();
        // The tree used below: wrapper (0) holds a category (0), which holds top (1) and a
        // category (4); top holds category 2, which holds category 3.
        PlaceCategory top = category(1, List.of(), category(2, List.of(), category(3, List.of())));
        PlaceCategory wrapper = category(0, List.of(), category(0, List.of(), top, category(4, List.of())));
        // Top sits directly under the root's child and has no parent to go back to; category 2
        // gives top, category 3 gives category 2, and a category that is not in the tree gives
        // null.
        assertNull(fragment.getParentPlaceCategory(wrapper, top));
        assertEquals(top, fragment.getParentPlaceCategory(wrapper, top.categories.get(0)));
        assertEquals(top.categories.get(0), fragment.getParentPlaceCategory(wrapper, top.categories.get(0).categories.get(0)));
        assertNull(fragment.getParentPlaceCategory(wrapper, category(9, List.of())));
    }

    /** Grouping rules the screens do not reach: no brand ids, brand id 0, the header ranks, an empty list. */
    @Test
    public void affiliateGroupingRules() throws Exception {
        PlaceListFragment fragment = (PlaceListFragment) launch().getCurrentFragment();
        ConnectPlace unknown = new ConnectPlace();
        // Brand id 0 leaves the place unmarked, while brand id 5 marks the same place as an
        // affiliate.
        fragment.setAffiliatePlace(0, List.of(unknown));
        assertFalse(unknown.affiliate);
        fragment.setAffiliatePlace(5, List.of(unknown));
        assertTrue(unknown.affiliate);
        // Grouping one affiliate place adds heading rows; rows 1 and 2 carry the PRIMARY and
        // SECONDARY ranks, which by the Dining screen's shape belong to the heading and its
        // description. An empty list gives null, not an empty DataList.
        DataList rows = fragment.setAffiliatePlaceView(List.of(unknown));
        assertEquals(List.of(Ranks.PRIMARY, Ranks.SECONDARY), List.of(((ConnectPlace) rows.get(1)).getRank(), ((ConnectPlace) rows.get(2)).getRank()));
        assertNull(fragment.setAffiliatePlaceView(new ArrayList()));
    }

    /** startGetData while a load runs only refreshes: no second load starts. */
    @Test
    public void startGetDataWhileLoadingOnlyRefreshes() throws Exception {
        ActivitySDK activity = launch();
        PlaceListFragment fragment = (PlaceListFragment) activity.getCurrentFragment();
        // With the fragment marked as already loading, startGetData starts no new load, so the
        // progress bar stays hidden.
        fragment.setExecuting(true);
        fragment.startGetData();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    private static int upIndicatorId(ActivitySDK activity) {
        // Finds the platform action bar Toolbar by its android id in the decor view and returns
        // the resource id its navigation icon was created from.
        Toolbar toolbar = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
        return shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId();
    }

    private static ActivitySDK launch() throws Exception {
        // Starts the server, builds the activity and waits until the first places list has rows.
        TestSupport.startServer();
        ActivitySDK activity = Robolectric.buildActivity(ActivitySDK.class).setup().get();
        TestSupport.waitFor(() -> !rows(activity).isEmpty());
        return activity;
    }

    private static ListView list(ActivitySDK activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static List<String> rows(ActivitySDK activity) {
        List<String> names = new ArrayList<>();
        ListView listView = list(activity);
        // Gives an empty list while the list view or its adapter is missing, so waitFor can poll
        // it during loading; every adapter item is cast to ConnectPlace.
        for (int index = 0; listView != null && listView.getAdapter() != null && index < listView.getAdapter().getCount(); index++) {
            names.add(((ConnectPlace) listView.getAdapter().getItem(index)).name);
        }
        return names;
    }

    private static void tap(ActivitySDK activity, String name) {
        // Clicks the row with this name; a name that is not shown gives index -1.
        shadowOf(list(activity)).performItemClick(rows(activity).indexOf(name));
    }

    private static PlaceCategory category(int id, List<ConnectPlace> places, PlaceCategory... categories) {
        PlaceCategory category = new PlaceCategory();
        category.id = id;
        category.places = places;
        // The children are copied into a mutable list, because List.of returns an immutable one.
        category.categories = new ArrayList<>(List.of(categories));
        return category;
    }
}

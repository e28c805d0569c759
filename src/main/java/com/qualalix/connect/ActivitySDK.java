/*
 * Routes navigation: drawer taps and the navigate methods each build a fragment, set its arguments
 * and pass it to showFragment, and navigatePlace first loads the place in the background. onCreate
 * sets the guest before any fragment is shown and refills its cart from saved state, which
 * onSaveInstanceState writes as JSON. The launch extras decide the first screen and are read back
 * through the Screenshotable getters.
 */
package com.qualalix.connect;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qualalix.amenitysdk.AmenityActivity;
import com.qualalix.amenitysdk.fragments.MenuItemListFragment;
import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.amenitysdk.models.QualalixCart__JsonHelper;
import com.qualalix.connect.asynctasks.GetPlaceAsyncTask;
import com.qualalix.connect.fragments.CartFragment;
import com.qualalix.connect.fragments.MenuItemGalleryFragment;
import com.qualalix.connect.fragments.PlaceFragment;
import com.qualalix.connect.fragments.PlaceListFragment;
import com.qualalix.connect.fragments.WeatherFragment;
import com.qualalix.connect.models.ConnectPlace;
import com.qualalix.connect.models.ConnectUser;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.screenshotsdk.models.ScreenshotTypes;
import com.qualalix.screenshotsdk.widgets.Screenshotable;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;
import com.qualalix.traveltoolsbasesdk.widgets.ClickHistoryView;
import com.qualalix.valetsdk.ValetActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher. Its left panel opens Places, Weather and the Menu; it opens the cart, menu items
 * and places for the screens, and posts click history. Sign-in is not part of this app: the guest
 * is a stand-in made from the settings in resources, and its cart is kept in the saved state.
 * Launched with the extras "Screenshot", "ScreenshotType" and "ScreenshotMilliseconds", it opens
 * the screen of that type to capture it.
 */
public class ActivitySDK extends TravelToolsBaseActivity implements AmenityActivity, ValetActivity, Screenshotable, ClickHistoryView
{
    /**
     * Set once in onCreate from the launch intent, then only read by the Screenshotable getters.
     */
    private boolean _screenshot;
    private int _screenshotMilliseconds;
    /**
     * Null when the extra is missing or names no constant.
     */
    private ScreenshotTypes _screenshotType;

    /**
     * Attached to every child of the left drawer, so each child needs a String tag holding an
     * integer; the cast or Integer.parseInt throws otherwise.
     */
    private final View.OnClickListener _navigationClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The drawer closes on every tap, even for a child that matches none of the three ids
            // below.
            closeLeftDrawer();
            pressNavigation(Integer.parseInt((String) view.getTag()));
            int id = view.getId();
            if (id == R.id.placesNavigationButton)
            {
                showFragment(new PlaceListFragment(), false);
            }
            else if (id == R.id.weatherNavigationButton)
            {
                showFragment(new WeatherFragment(), false);
            }
            else if (id == R.id.menuNavigationButton)
            {
                Bundle arguments = new Bundle();
                // The menu to open comes from integer resources, so each build's drawer always
                // opens the same menu.
                arguments.putInt("AmenityId", getResources().getInteger(R.integer.amenity_id));
                arguments.putInt("MenuId", getResources().getInteger(R.integer.menu_id));
                MenuItemListFragment fragment = new MenuItemListFragment();
                fragment.setArguments(arguments);
                showFragment(fragment, false);
            }
        }
    };

    /**
     * Passed to GetPlaceAsyncTask by navigatePlace; it hides the progress bar whatever the result.
     */
    private final AsyncTaskListener _getPlaceAsyncTaskListener = new AsyncTaskListener()
    {
        @Override
        public void onAsyncTaskResult(Object result)
        {
            showProgressBar(false);
            if (result != null)
            {
                ConnectPlace place = (ConnectPlace) result;
                // The cast requires the task to deliver a ConnectPlace, and the context is
                // attached before the place is stored and PlaceFragment is shown.
                place.setContext(ActivitySDK.this);
                setPlace(place);
                showFragment(new PlaceFragment(), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);

        // The guest is rebuilt on every create, recreation included, so anything it holds must be
        // restored from the bundle below.
        ConnectUser user = new ConnectUser(getString(R.string.user_name), getString(R.string.user_room));
        user.production = getResources().getBoolean(R.bool.production);
        user.placeId = getResources().getInteger(R.integer.user_place_id);
        // Holds the application context, which outlives this activity.
        user.setContext(getApplicationContext());
        setTravelToolsBaseUser(user);
        if (savedInstanceState != null)
        {
            // The cart outlives the guest made anew; setMenuItems drops the items that expired.
            try
            {
                user.getCart().setMenuItems(QualalixCart__JsonHelper.parseFromJson(savedInstanceState.getString("Cart")).menuItems);
            }
            catch (IOException exception)
            {
                // A saved cart that cannot be parsed stops the activity with an unchecked
                // exception instead of starting with an empty cart.
                throw new IllegalStateException(exception);
            }
        }

        Intent intent = getIntent();
        // Without extras these give false, 0 and null, so a normal launch never takes the
        // screenshot path.
        _screenshot = intent.getBooleanExtra("Screenshot", false);
        _screenshotMilliseconds = intent.getIntExtra("ScreenshotMilliseconds", 0);
        String screenshotType = intent.getStringExtra("ScreenshotType");
        // Matches constant names exactly; unlike valueOf, an unknown or null name gives null
        // instead of throwing.
        _screenshotType = Arrays.stream(ScreenshotTypes.values()).filter(type -> type.name().equals(screenshotType)).findFirst().orElse(null);

        ViewGroup leftDrawer = (ViewGroup) findViewById(R.id.leftDrawer);
        for (int index = 0; index < leftDrawer.getChildCount(); index++)
        {
            leftDrawer.getChildAt(index).setOnClickListener(_navigationClickListener);
        }
        // getActionBar returns null when the theme has no action bar.
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the shown fragments itself, so adding one
        // here would stack a duplicate.
        if (savedInstanceState == null)
        {
            // Only a weather screenshot launch starts on WeatherFragment; every other launch,
            // screenshot or not, starts on the place list.
            boolean weather = _screenshot && _screenshotType == ScreenshotTypes.WEATHER;
            showFragment(weather ? new WeatherFragment() : new PlaceListFragment(), false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        try
        {
            // The cast requires the user set in onCreate to be an AmenityUser; a serializing
            // failure is rethrown unchecked, as in onCreate.
            outState.putString("Cart", QualalixCart__JsonHelper.serializeToJson(((AmenityUser) getTravelToolsBaseUser()).getCart()));
        }
        catch (IOException exception)
        {
            throw new IllegalStateException(exception);
        }
    }

    // Navigation
    @Override
    public void navigateCart()
    {
        // Like the other navigate methods this passes true to showFragment, while drawer taps and
        // the first screen pass false.
        showFragment(new CartFragment(), true);
    }

    @Override
    public void navigateMenuItem(String name, int amenityId, int menuId, Integer requestTemplateId, int menuItemId, long startMilliseconds, long endMilliseconds, boolean menus, boolean pointOfSale)
    {
        Bundle arguments = new Bundle();
        arguments.putString("Name", name);
        arguments.putInt("AmenityId", amenityId);
        arguments.putInt("MenuId", menuId);
        // The key is left out when requestTemplateId is null, since a Bundle int cannot hold null.
        if (requestTemplateId != null)
        {
            arguments.putInt("RequestTemplateId", requestTemplateId);
        }
        arguments.putInt("MenuItemId", menuItemId);
        arguments.putLong("StartMilliseconds", startMilliseconds);
        arguments.putLong("EndMilliseconds", endMilliseconds);
        arguments.putBoolean("Menus", menus);
        arguments.putBoolean("PointOfSale", pointOfSale);
        MenuItemGalleryFragment fragment = new MenuItemGalleryFragment();
        fragment.setArguments(arguments);
        showFragment(fragment, true);
    }

    /**
     * Loads the place and shows its screen; a place that does not load leaves the screen as it is.
     */
    @Override
    public void navigatePlace(int placeId)
    {
        showProgressBar(true);
        // THREAD_POOL_EXECUTOR lets the load run alongside other tasks instead of queueing behind
        // them on the default serial executor.
        new GetPlaceAsyncTask(this, _getPlaceAsyncTaskListener, placeId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Click history
    @Override
    public void addClickHistory(final int major, final int minor, final boolean sendNotification, final String title)
    {
        // The listener is null, so the reply is ignored and a failed post is not reported here.
        new TravelToolsBaseAsyncTask(this, null)
        {
            @Override
            protected String getPath()
            {
                return "clickhistory";
            }

            @Override
            protected String getBody() throws IOException
            {
                // Builds the body from the final parameters that this anonymous class captured.
                return toJson("Major", major, "Minor", minor, "SendNotification", sendNotification, "Title", title);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Settings
    public ArrayList getBrandIds()
    {
        // A new list on each call, boxed from the int array resource; an empty resource gives an
        // empty list.
        ArrayList<Integer> brandIds = new ArrayList<>();
        for (int brandId : getResources().getIntArray(R.array.brand_ids))
        {
            brandIds.add(brandId);
        }
        return brandIds;
    }

    public boolean getEnableBrand()
    {
        return getResources().getBoolean(R.bool.enable_brand);
    }

    // Screenshot
    public Screenshotable getScreenshotable()
    {
        // The activity serves as its own Screenshotable.
        return this;
    }

    @Override
    public View getScreenshotView()
    {
        return findViewById(R.id.contentFrame);
    }

    @Override
    public ScreenshotTypes getScreenshotType()
    {
        // May be null; see the name lookup in onCreate.
        return _screenshotType;
    }

    @Override
    public boolean getScreenshot()
    {
        return _screenshot;
    }

    @Override
    public int getScreenshotMilliseconds()
    {
        return _screenshotMilliseconds;
    }
}

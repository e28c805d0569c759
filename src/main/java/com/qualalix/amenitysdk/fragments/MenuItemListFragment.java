/*
 * Shows one menu's items, loaded in the background, with a right-hand drawer that acts as a table
 * of contents for its section headers. onGetBundle supplies the amenity and menu ids, the time
 * window and the flags, and onCreateView inflates the list and drawer and then calls startGetData,
 * which runs GetMenuItemsAsyncTask unless a load is already executing. The task's listener stores
 * the menu's time window and point-of-sale flag, sets the data list, switches between the list and
 * the empty-text view, and rebuilds the section buttons. Tapping a section button scrolls to its
 * header, and tapping an item records a click and asks AmenityActivity to open it with the stored
 * state.
 */
package com.qualalix.amenitysdk.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualalix.amenitysdk.AmenityActivity;
import com.qualalix.amenitysdk.R;
import com.qualalix.amenitysdk.adapters.MenuItemAdapter;
import com.qualalix.amenitysdk.asynctasks.GetMenuItemsAsyncTask;
import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.amenitysdk.models.QualalixCart;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskResponse;
import com.qualalix.monsciergesdk.helpers.CollectionHelper;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseListFragment;

import java.util.ArrayList;

public class MenuItemListFragment extends TravelToolsBaseListFragment {

    /**
     * The time window and point-of-sale flag come first from the bundle, and are then replaced by
     * the values of each menu that loads successfully.
     */
    long _endMilliseconds;
    TextView _noDataTextView;
    boolean _pointOfSale;
    long _startMilliseconds;
    private int _amenityId;
    /**
     * Runs when the load finishes. A null response or a null menu both lead to a null data list,
     * which is shown as the empty-text view.
     */
    private final AsyncTaskListener _getMenuItemsAsyncTaskListener = new AsyncTaskListener() {
        @Override
        public void onPostExecute(AsyncTaskResponse response) {
            ListView listView;
            DataList dataList;
            int listViewVisibility;
            int noDataTextViewVisibility;

            if (response != null) {
                com.qualalix.amenitysdk.models.Menu menu = (com.qualalix.amenitysdk.models.Menu) response.getResult();
                if (menu != null) {
                    // These fields are overwritten only when a menu arrives, so a failed load
                    // keeps the previous window and flag for later navigation.
                    _endMilliseconds = menu.endMilliseconds;
                    _pointOfSale = menu.pointOfSale;
                    _startMilliseconds = menu.startMilliseconds;
                    dataList = menu.hierarchicalMenuItems;
                } else {
                    dataList = null;
                }
            } else {
                dataList = null;
            }

            setDataList(dataList);

            listView = getAddedListView();
            // If either view is missing, visibility is left unchanged and neither the adapter nor
            // the section drawer is refreshed.
            if (listView != null && _noDataTextView != null) {
                if (!ResourceHelper.isNullOrEmpty(dataList)) {
                    listViewVisibility = View.VISIBLE;
                    noDataTextViewVisibility = View.GONE;

                    refreshListAdapter();
                    // This reads getDataList, so it must run after setDataList above, or the
                    // drawer would list the previous menu's sections.
                    onRefreshSectionView();
                } else {
                    listViewVisibility = View.GONE;
                    noDataTextViewVisibility = View.VISIBLE;
                }

                listView.setVisibility(listViewVisibility);
                _noDataTextView.setVisibility(noDataTextViewVisibility);
            }
            // Called on every path, including a null response and missing views.
            stopGetData();
        }
    };
    private int _menuId;
    private boolean _menus;
    private Integer _requestTemplateId;
    private ViewGroup _sectionRepeater;
    /**
     * Shared by every table-of-contents button. It maps the tapped button's text to a header's
     * index in the data list and scrolls the list there.
     */
    private View.OnClickListener _tableOfContentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button button;
            int index;
            DataList dataList;
            String name;
            ListView listView;

            button = (Button) view;
            dataList = getDataList();
            listView = getAddedListView();
            if (button != null && !ResourceHelper.isNullOrEmpty(dataList) && listView != null) {
                name = button.getPrimaryText();
                // Example: for [header "Soups", item, header "Salads", item], tapping "Salads"
                // stops at index 2. If no header matches, the index ends equal to the item count.
                index = 0;
                // Find the position of the section header with the button's text
                for (MenuItem item : (Iterable<MenuItem>) dataList) {
                    // Names are compared exactly, and the loop stops at the first match, so when
                    // two headers share a name the list scrolls to the earlier one.
                    if (!ResourceHelper.isNullOrWhiteSpace(item.name) && item.name.equals(name)
                            && item.getListItemType() == ListItemTypes.HEADER) {
                        break;
                    }
                    index++;
                }
                // The drawer is closed before scrolling so that the list can be seen.
                closeRightDrawer();
                listView.smoothScrollToPosition(index);
            }
        }
    };

    // Constructors
    public MenuItemListFragment() {
        // The base list fragment is given the adapter class that it uses to show the items.
        super(MenuItemAdapter.class);
    }

    protected AmenityActivity getAmenityActivity() {
        // Assumes the host activity is an AmenityActivity; any other type throws
        // ClassCastException.
        return (AmenityActivity) getActivitySDK();
    }

    protected AmenityUser getAmenityUser() {
        return (AmenityUser) getUser();
    }

    protected QualalixCart getCart() {
        AmenityUser amenityUser = getAmenityUser();
        // Returns null when there is no user, and callers then skip anything cart-related.
        return amenityUser != null ? amenityUser.getCart() : null;
    }

    protected boolean getMenus() {
        return _menus;
    }

    // Navigation
    protected void navigateCart() {
        AmenityActivity amenityActivity = getAmenityActivity();
        if (amenityActivity != null) {
            amenityActivity.navigateCart();
        }
    }

    protected void navigateMenuItem(final String name, final int amenityId, final int menuId, final Integer requestTemplateId, final int menuItemId, final long startMilliseconds, final long endMilliseconds, final boolean menus, final boolean pointOfSale) {
        final AmenityActivity amenityActivity = getAmenityActivity();
        // Does nothing when no activity is available, for example while the fragment is detached.
        if (amenityActivity != null) {
            amenityActivity.navigateMenuItem(name, amenityId, menuId, requestTemplateId, menuItemId, startMilliseconds, endMilliseconds, menus, pointOfSale);
        }
    }

    // Options Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (inflater != null) {
            inflater.inflate(R.menu.option_menu_items, menu);
        }
    }

    /**
     * The cart action is shown only when the cart holds menu items. When the left drawer is open
     * or there is no cart, this method leaves visibility to the two-argument overload.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            android.view.MenuItem menuItem = menu.findItem(R.id.cartMenuItem);
            boolean leftDrawerOpen = isLeftDrawerOpen();
            onPrepareOptionsMenu(menuItem, leftDrawerOpen);
            if (menuItem != null && !leftDrawerOpen) {
                QualalixCart cart = getCart();
                if (cart != null) {
                    menuItem.setVisible(!ResourceHelper.isNullOrEmpty(cart.menuItems));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The cart item opens the cart and the filter item toggles the right drawer, and both
        // report the event as handled. Other items, and a null item, go to the base class.
        boolean returnValue;
        int id;
        boolean rightDrawerOpen;

        if (item != null) {
            id = item.getItemId();

            if (id == R.id.cartMenuItem) {
                navigateCart();
                returnValue = true;
            } else if (id == R.id.filterMenuItem) {
                rightDrawerOpen = isRightDrawerOpen();
                if (!rightDrawerOpen) {
                    openRightDrawer();
                } else {
                    closeRightDrawer();
                }
                returnValue = true;
            } else {
                returnValue = super.onOptionsItemSelected(item);
            }
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    // Click
    @Override
    public void onListItemClick(Object object) {
        // The base class passes items as Object; this casts them to MenuItem and uses the typed
        // overload below.
        onListItemClick((MenuItem) object);
    }

    public void onListItemClick(MenuItem menuItem) {
        super.onListItemClick(menuItem);
        if (menuItem != null) {
            // Records the click with the item's id, then navigates with the fragment's current
            // ids, time window and flags.
            addClickHistory(23, menuItem.id, false, null);
            boolean menus = getMenus();
            navigateMenuItem(menuItem.name, _amenityId, _menuId, _requestTemplateId, menuItem.id, _startMilliseconds, _endMilliseconds, menus, _pointOfSale);
        }
    }

    // Execute
    @Override
    public void startGetData() {
        super.startGetData();
        if (!getExecuting()) {
            showProgressBar();
            setExecuting(true);
            // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks rather than
            // waiting behind them on the default serial executor.
            new GetMenuItemsAsyncTask(getActivitySDK(), _getMenuItemsAsyncTaskListener, _amenityId, _menuId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's options menu callbacks are not called and the cart and
        // filter actions do not appear.
        setHasOptionsMenu(true);
    }

    // Save State
    public void onSaveInstanceState(Bundle outState) {
        // The same keys are read by onGetBundle, so the fields round-trip across recreation.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("AmenityId", _amenityId);
            outState.putLong("EndMilliseconds", _endMilliseconds);
            outState.putInt("MenuId", _menuId);
            outState.putBoolean("Menus", getMenus());
            outState.putBoolean("PointOfSale", _pointOfSale);
            // Written only when set, so after a restore the missing key leaves _requestTemplateId
            // null.
            if (_requestTemplateId != null) {
                outState.putInt("RequestTemplateId", _requestTemplateId);
            }
            outState.putLong("StartMilliseconds", _startMilliseconds);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view;
        View rightDrawerView;

        // The no-data view and the section repeater may be null here; the listener and the button
        // code check them before use.
        view = super.onCreateView(layoutInflater, viewGroup, R.layout.list_fragment_menu_item);
        if (view != null) {
            _noDataTextView = (TextView) view.findViewById(R.id.noDataTextView);
            rightDrawerView = inflateRightDrawer(R.layout.view_menu_filter);
            if (rightDrawerView != null) {
                _sectionRepeater = (ViewGroup) rightDrawerView.findViewById(R.id.sectionRepeater);
            }
            // The load uses whatever _amenityId and _menuId hold at this moment, which is 0 when
            // no bundle has set them.
            startGetData();
        }
        return view;
    }

    // Bundle
    @Override
    protected void onGetBundle(Bundle bundle) {
        super.onGetBundle(bundle);
        // Every key is optional; a missing key keeps the field's current value, which is 0, false
        // or null on a new instance.
        if (bundle != null) {
            if (bundle.containsKey("AmenityId")) {
                _amenityId = bundle.getInt("AmenityId");
            }
            if (bundle.containsKey("EndMilliseconds")) {
                _endMilliseconds = bundle.getLong("EndMilliseconds");
            }
            if (bundle.containsKey("MenuId")) {
                _menuId = bundle.getInt("MenuId");
            }
            if (bundle.containsKey("Menus")) {
                _menus = bundle.getBoolean("Menus");
            }
            if (bundle.containsKey("PointOfSale")) {
                _pointOfSale = bundle.getBoolean("PointOfSale");
            }
            if (bundle.containsKey("RequestTemplateId")) {
                _requestTemplateId = bundle.getInt("RequestTemplateId");
            }
            if (bundle.containsKey("StartMilliseconds")) {
                _startMilliseconds = bundle.getLong("StartMilliseconds");
            }
        }
    }

    /**
     * Collects the header items in list order, for the drawer. The result starts as null and is
     * replaced by CollectionHelper.constructAndAdd's return value for each header, so with no
     * headers it stays null; callers check this with isNullOrEmpty.
     */
    protected ArrayList getMenuSections() {
        ArrayList dataList;
        ArrayList list;

        list = null;
        dataList = getDataList();
        if (!ResourceHelper.isNullOrEmpty(dataList)) {
            for (MenuItem menuItem : (ArrayList<MenuItem>) dataList) {
                if (menuItem.getListItemType() == ListItemTypes.HEADER) {
                    list = (ArrayList) CollectionHelper.constructAndAdd(ArrayList.class, list, menuItem);
                }
            }
        }
        return list;
    }

    protected void onRefreshSectionView() {
        if (_sectionRepeater != null) {
            // Old buttons are removed first so that a reload does not add a second copy of each
            // section.
            _sectionRepeater.removeAllViews();
            ArrayList menuSections = getMenuSections();
            if (!ResourceHelper.isNullOrEmpty(menuSections)) {
                for (MenuItem menuItem : (ArrayList<MenuItem>) menuSections) {
                    addTableOfContentsButton(menuItem.name);
                }
            }
        }
    }

    /**
     * Each button is full width, has no image and shares one click listener, which finds the
     * header by the button's text, so the text must match the header name exactly. The repeater
     * becomes visible only once a button is added, so with no sections it keeps its previous
     * visibility.
     */
    protected void addTableOfContentsButton(final String name) {
        Activity activity;
        Button button;
        ViewGroup.LayoutParams layoutParams;

        if (_sectionRepeater != null) {
            activity = getActivity();
            button = new Button(activity);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            button.setImageVisibility(View.GONE);
            button.setOnClickListener(_tableOfContentsClickListener);
            button.setPrimaryText(name);
            _sectionRepeater.addView(button);
            _sectionRepeater.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows one menu item: onCreateView wires the add button and calls startGetData, which loads the
 * whole menu named by the "AmenityId" and "MenuId" arguments. The listener picks the row whose id
 * matches "MenuItemId" and hands it to onRefreshView, which stores it and fills the price. The add
 * button writes the menu arguments into the guest's cart and adds the stored item. A single flag
 * kept through getExecuting and setExecuting stops a second load while one is running.
 */
package com.qualalix.connect.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.amenitysdk.asynctasks.GetMenuItemsAsyncTask;
import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.amenitysdk.models.Menu;
import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.amenitysdk.models.MenuItemPrice;
import com.qualalix.amenitysdk.models.QualalixCart;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.models.Data;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.sheraton.R;

/**
 * The app's menu item screen: it loads the item's menu, shows the item with its checked price, and
 * its button adds the item to the guest's cart with the menu's values from the arguments.
 */
public class MenuItemGalleryFragment extends com.qualalix.amenitysdk.fragments.MenuItemGalleryFragment
{
    /**
     * Stays null until the menu has loaded and a matching item was found, and until then the add
     * button does nothing.
     */
    private MenuItem _menuItem;
    /**
     * Set in onCreateView, and onRefreshView relies on it, so the view must exist before an item
     * is shown.
     */
    private TextView _priceTextView;

    private final AsyncTaskListener _getMenuItemsAsyncTaskListener = new AsyncTaskListener()
    {
        @Override
        public void onAsyncTaskResult(Object result)
        {
            // Loading is stopped first, so the progress state ends even when the load fails and
            // the result is null.
            stopGetData();
            Menu menu = (Menu) result;
            // The isAdded check skips results that arrive after the fragment has left its
            // activity, when its arguments and views may no longer be usable.
            if (menu != null && menu.hierarchicalMenuItems != null && isAdded())
            {
                int menuItemId = getArguments().getInt("MenuItemId");
                for (MenuItem menuItem : (Iterable<MenuItem>) menu.hierarchicalMenuItems)
                {
                    // The loop does not stop at the first match, so each matching DATA row is
                    // passed to onRefreshView and the last one is the item kept.
                    if (menuItem.getListItemType() == ListItemTypes.DATA && menuItem.id == menuItemId)
                    {
                        onRefreshView(menuItem);
                    }
                }
            }
        }
    };

    private final View.OnClickListener _addToCartClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            AmenityUser user = (AmenityUser) getUser();
            if (user != null && _menuItem != null)
            {
                Bundle arguments = getArguments();
                QualalixCart cart = user.getCart();
                // The cart's menu values are overwritten from this screen's arguments on every
                // add, so the most recent add decides the menu, window and point-of-sale settings.
                cart.menuId = arguments.getInt("MenuId");
                cart.startMilliseconds = arguments.getLong("StartMilliseconds");
                cart.endMilliseconds = arguments.getLong("EndMilliseconds");
                cart.pointOfSale = arguments.getBoolean("PointOfSale");
                // With no "RequestTemplateId" argument the cart gets null rather than the 0 that
                // getInt would give.
                cart.requestTemplateId = arguments.containsKey("RequestTemplateId") ? arguments.getInt("RequestTemplateId") : null;
                cart.addMenuItem(_menuItem);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null)
        {
            _priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            view.findViewById(R.id.addToCartButton).setOnClickListener(_addToCartClickListener);
            // The load starts only when a view was created.
            startGetData();
        }
        return view;
    }

    @Override
    public void startGetData()
    {
        super.startGetData();
        // While a load is running a second call does nothing, so repeated refreshes never start
        // parallel requests.
        if (!getExecuting())
        {
            setExecuting(true);
            showProgressBar();
            Bundle arguments = getArguments();
            // The thread pool executor lets this request run alongside other tasks instead of
            // waiting in the default serial queue.
            new GetMenuItemsAsyncTask(getActivitySDK(), _getMenuItemsAsyncTaskListener, arguments.getInt("AmenityId"), arguments.getInt("MenuId")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRefreshView(Data data)
    {
        super.onRefreshView(data);
        _menuItem = (MenuItem) data;
        MenuItemPrice menuItemPrice = _menuItem.getCheckedMenuItemPrice();
        // With no checked price the price text is cleared instead of keeping an older value.
        _priceTextView.setText(menuItemPrice != null ? menuItemPrice.getFormattedPrice() : null);
    }
}

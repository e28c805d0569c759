/*
 * Turns the place list into a browsable category tree whenever the place_categories_visible
 * boolean resource is true, and otherwise defers to the superclass's place loading. startGetData
 * runs GetPlaceCategoriesAsyncTask, and its listener stores the fetched tree in _placeCategories,
 * marks affiliate places against the first brand id and lists the children of a lone root
 * category. Clicking a category item stores it in _placeCategory and rebuilds the list through
 * setPlaceCategoryView, while onBack climbs to the parent found by getParentPlaceCategory. Place
 * lists are regrouped so non-affiliated places come first, followed by a break, two headers and
 * the affiliated places.
 */
package com.qualalix.connect.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualalix.connect.ActivitySDK;
import com.qualalix.connect.adapters.PlaceAdapter;
import com.qualalix.connect.asynctasks.GetPlaceCategoriesAsyncTask;
import com.qualalix.connect.models.ConnectPlace;
import com.qualalix.connect.models.ConnectUser;
import com.qualalix.connect.models.PlaceCategory;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskResponse;
import com.qualalix.monsciergesdk.helpers.CollectionHelper;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.models.QualalixPlace;
import com.qualalix.monsciergesdk.models.Ranks;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.widgets.ClickHistoryView;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaceListFragmentBase extends com.qualalix.monsciergesdk.fragments.PlaceListFragment implements ClickHistoryView
{
    public PlaceListFragmentBase(Class listItemType, Class fragmentType)
    {
        // Every subclass shows its items through PlaceAdapter; only the item and fragment types
        // vary.
        super(PlaceAdapter.class, listItemType, fragmentType);
    }

    /**
     * Both click overloads cast to ConnectPlace and funnel into the ConnectPlace overload so
     * category items can be intercepted; an item of another type throws ClassCastException.
     */
    @Override
    public void onListItemClick(QualalixPlace place)
    {
        onListItemClick((ConnectPlace) place);
    }

    @Override
    public void onListItemClick(Object item)
    {
        onListItemClick((ConnectPlace) item);
    }

    @Override
    public void addClickHistory(
            int major,
            int minor,
            boolean sendNotification,
            String title)
    {
        // With no activity attached the click is dropped silently.
        ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
        if (activitySDK != null)
        {
            activitySDK.addClickHistory(major, minor, sendNotification, title);
        }
    }

    /**
     * Runs only while the fragment is added; when detached, a null list is passed through
     * unchanged rather than replaced by an empty one.
     */
    @Override
    protected DataList beforeSetDataList(DataList dataList)
    {
        if (isAdded())
        {
            boolean placeCategoriesVisible = getPlaceCategoriesVisible();
            if (dataList == null)
            {
                dataList = new DataList();
            }
            // Affiliate flags must be set before setAffiliatePlaceView, since it partitions on
            // place.affiliate.
            if (placeCategoriesVisible && !ResourceHelper.isNullOrEmpty(dataList))
            {
                int brandId = getAffiliateBrandId();
                setAffiliatePlace(brandId, dataList);
                dataList = setAffiliatePlaceView(dataList);
            }
        }

        return dataList;
    }

    /**
     * Category whose contents are currently listed; null means a plain place list, and onBack
     * reads it to decide whether to climb the tree.
     */
    private PlaceCategory _placeCategory;
    /**
     * Last fetched category tree, used by onBack as the root when searching for a parent.
     */
    DataList _placeCategories;

    /**
     * A null click goes to the superclass, a place without a category opens normally, and a
     * category item drills into that category instead of opening.
     */
    public void onListItemClick(ConnectPlace place)
    {
        if (place == null)
        {
            super.onListItemClick(null);
        }
        else
        {
            _placeCategory = place.placeCategory;
            if (_placeCategory == null)
            {
                super.onListItemClick(place);
            }
            else
            {
                setPlaceCategoryView();
            }
        }
    }

    @Override
    public void startGetData()
    {
        ArrayList brandIds = getBrandIds();
        float latitude = getLatitude();
        float longitude = getLongitude();
        boolean placeCategoriesVisible = getPlaceCategoriesVisible();
        String query = getQuery();
        // True only when there are no brand ids, both coordinates are exactly 0 and the query is
        // blank; with the categories flag on, the category branch is taken regardless.
        boolean startGetDataDefault = (ResourceHelper.isNullOrEmpty(brandIds)) && (latitude == 0f) && (longitude == 0f) && (ResourceHelper.isNullOrWhiteSpace(query));
        boolean startGetData = startGetDataDefault || placeCategoriesVisible;
        if (startGetData)
        {
            boolean executing = getExecuting();
            // A second call while a fetch is running, or a default call with the flag off, just
            // refreshes the view instead of starting another task.
            if (!executing && placeCategoriesVisible)
            {
                setExecuting(true);

                showProgressBar();

                ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
                String browse = getString(R.string.browse);

                // Without a user the request targets production.
                boolean production = true;
                ConnectUser user = (ConnectUser) getUser();
                if (user != null)
                {
                    production = user.production;
                }

                GetPlaceCategoriesAsyncTask getPlaceCategoriesAsyncTask = new GetPlaceCategoriesAsyncTask(activitySDK, _getPlaceCategoriesAsyncTaskListener, latitude, longitude, query, browse, production);
                // The thread pool lets this fetch run alongside other tasks instead of queuing on
                // the serial default executor.
                getPlaceCategoriesAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                onRefreshView(null);
            }
        }
        else
        {
            super.startGetData();
        }
    }

    /**
     * Completion handler for the category fetch; results stay null unless the response carries
     * exactly one top-level category with children, so setDataList receives null otherwise.
     */
    private final AsyncTaskListener _getPlaceCategoriesAsyncTaskListener = new AsyncTaskListener()
    {
        @Override
        public void onPostExecute(AsyncTaskResponse response)
        {
            DataList results = null;
            if (response != null)
            {
                _placeCategories = (DataList) response.getResult();
                int brandId = getAffiliateBrandId();
                // Affiliate flags are applied across the whole tree up front, so later drill-downs
                // through setPlaceCategoryView see them already set.
                setAffiliatePlaceCategory(brandId, _placeCategories);

                // Only a single root is unfolded into its children; two or more top-level
                // categories produce an empty list.
                if ((!ResourceHelper.isNullOrEmpty(_placeCategories)) && (_placeCategories.size() == 1))
                {
                    Activity activity = getActivity();
                    PlaceCategory parentPlaceCategory = (PlaceCategory) _placeCategories.get(0);
                    if (parentPlaceCategory != null && !ResourceHelper.isNullOrEmpty(parentPlaceCategory.categories))
                    {
                        for (PlaceCategory placeCategory : (List<PlaceCategory>) parentPlaceCategory.categories)
                        {
                            ConnectPlace place = new ConnectPlace(activity, ListItemTypes.DATA, placeCategory);
                            // Each child item gets its category image as its only hotel image,
                            // which category items built in setPlaceCategoryView do not get.
                            place.hotelImages = new ArrayList<>();
                            place.hotelImages.add(placeCategory.imagePath);
                            place.setContext(getContext());
                            results = (DataList) CollectionHelper.constructAndAdd(DataList.class, results, place);
                        }
                    }
                }
            }

            setDataList(results);

            ListView listView = getAddedListView();
            TextView textView = getNoDataTextView();
            if ((listView != null) && (textView != null))
            {
                // Both views start hidden, so empty results with a blank query leave neither the
                // list nor the message visible.
                int listViewVisibility = View.GONE;
                int textViewVisibility = View.GONE;

                if (!ResourceHelper.isNullOrEmpty(results))
                {
                    listViewVisibility = View.VISIBLE;
                    refreshListAdapter();
                }
                else
                {
                    String query = getQuery();
                    if (!ResourceHelper.isNullOrWhiteSpace(query))
                    {
                        textViewVisibility = View.VISIBLE;
                        String message = ResourceHelper.getFormattedString(getActivity(), R.string.there_are_no_results_for, query);
                        textView.setText(message);
                    }
                }
                listView.setVisibility(listViewVisibility);
                textView.setVisibility(textViewVisibility);
            }

            // Called on every path, including a null response, after the views are updated.
            stopGetData();

        }
    };

    protected boolean getPlaceCategoriesVisible()
    {
        // Read from a boolean resource, so the mode is fixed per build configuration.
        return ResourceHelper.getBoolean(getActivity(), R.bool.place_categories_visible);
    }

    /**
     * Returns the first of the activity's brand ids, or 0 when there is no activity or no ids; 0
     * makes both affiliate-marking methods do nothing.
     */
    protected int getAffiliateBrandId()
    {
        int result = 0;
        ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
        if (activitySDK != null)
        {
            ArrayList brandIds = activitySDK.getBrandIds();
            if (!ResourceHelper.isNullOrEmpty(brandIds))
            {
                result = (Integer) brandIds.get(0);
            }
        }

        return result;
    }

    /**
     * Walks the tree depth first, marking each category's own places before recursing into its
     * subcategories.
     */
    protected void setAffiliatePlaceCategory(int brandId, List placeCategories)
    {
        boolean placeCategoriesIsNotNull = ((brandId != 0) && (!ResourceHelper.isNullOrEmpty(placeCategories)));
        if (placeCategoriesIsNotNull)
        {
            for (PlaceCategory placeCategory : (List<PlaceCategory>) placeCategories)
            {
                List<ConnectPlace> places = placeCategory.places;
                setAffiliatePlace(brandId, places);

                List<PlaceCategory> categories = placeCategory.categories;
                boolean categoriesIsNotNullOrEmpty = !ResourceHelper.isNullOrEmpty(categories);
                if (categoriesIsNotNullOrEmpty)
                {
                    setAffiliatePlaceCategory(brandId, categories);
                }
            }
        }
    }

    protected void setAffiliatePlace(int brandId, List places)
    {
        boolean placesIsNotNull = ((brandId != 0) && (!ResourceHelper.isNullOrEmpty(places)));
        if (placesIsNotNull)
        {
            for (ConnectPlace place : (List<ConnectPlace>) places)
            {
                List<Integer> brandIds = place.brandIds;
                boolean brandIdsIsNullOrEmpty = ResourceHelper.isNullOrEmpty(brandIds);
                // A place is affiliate when it lists no brand ids or its ids lack brandId; with
                // brandId 5, ids [3,5] give false, [3] gives true and an empty list gives true.
                place.affiliate = (!brandIdsIsNullOrEmpty) ? !brandIds.contains(brandId) : true;
            }
        }
    }

    /**
     * Depth-first search for the category whose direct children include one with the target's id;
     * returns null when the target is a top-level category, because the root (id 0) is never
     * returned as a parent. Example: root → A(1) → B(2); searching for B skips the root, recurses
     * into A, finds child id 2 and returns A.
     */
    protected PlaceCategory getParentPlaceCategory(PlaceCategory currentCategory, PlaceCategory childCategoryToFind)
    {
        PlaceCategory result = null;
        if (currentCategory != null)
        {
            List<PlaceCategory> categories = currentCategory.categories;
            if (!ResourceHelper.isNullOrEmpty(categories))
            {
                for (PlaceCategory childCategory : categories)
                {
                    /*
                    Children of the root category (which has no ID) must not be considered parents of one another.
                     */
                    boolean isRootCategory = (currentCategory.id == 0);
                    if (!isRootCategory)
                    {
                        /*
                        A category whose ID equals the one being looked for is not taken as its parent.
                         */
                        boolean childAndParentSame = (currentCategory.id == childCategoryToFind.id);
                        if (!childAndParentSame)
                        {
                            boolean childrenIdsSame = (childCategory.id == childCategoryToFind.id);
                            if (childrenIdsSame)
                            {
                                result = currentCategory;
                                break;
                            }
                        }
                    }

                    // Runs for every child, including the root's, so the search descends through
                    // the whole tree until a match is returned.
                    result = getParentPlaceCategory(childCategory, childCategoryToFind);
                    if (result != null)
                    {
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean onBack()
    {
        // Super runs first; a successful climb overrides its result with true.
        boolean result = super.onBack();
        boolean placeCategoriesVisible = getPlaceCategoriesVisible();
        if (placeCategoriesVisible)
        {
            if (!ResourceHelper.isNullOrEmpty(_placeCategories))
            {
                if (_placeCategory != null)
                {
                    // Wraps the fetched list as a synthetic root; this relies on a new
                    // PlaceCategory having id 0 so getParentPlaceCategory treats it as the root.
                    PlaceCategory parentCategoriesList = new PlaceCategory();
                    parentCategoriesList.categories = _placeCategories;
                    PlaceCategory parentPlaceCategory = getParentPlaceCategory(parentCategoriesList, _placeCategory);
                    // For a top-level category no parent is found, _placeCategory is left as is
                    // and the superclass's result stands.
                    if (parentPlaceCategory != null)
                    {
                        result = true;
                        _placeCategory = parentPlaceCategory;
                        setPlaceCategoryView();
                    }
                }
            }
        }

        return result;
    }

    protected boolean getEnableBrand()
    {
        // False when no activity is attached, which hides the back icon.
        boolean result = false;
        ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
        if (activitySDK != null)
        {
            result = activitySDK.getEnableBrand();
        }

        return result;
    }

    /**
     * Creates the list on first use so callers can start from null; otherwise adds to and returns
     * the same list.
     */
    protected ArrayList addPlace(ArrayList places, ConnectPlace place)
    {
        ArrayList result = places;
        if (result == null)
        {
            result = new ArrayList();
        }

        result.add(place);

        return result;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Indicator 0 is set on view teardown so the back icon set in onCreateView does not
        // persist.
        setHomeAsUpIndicator(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        boolean showActionBarBackIcon = getEnableBrand();
        if (showActionBarBackIcon)
        {
            boolean userLocked = false;

            ConnectUser user = (ConnectUser) getUser();
            int placeId = 0;
            if (user != null)
            {
                placeId = user.placeId;
            }

            // A user tied to a place (non-zero placeId) does not get the back icon; no user counts
            // as unlocked.
            userLocked = (placeId != 0);

            if (!userLocked)
            {
                setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            }
        }

        return result;
    }

    /**
     * Returns null for a null or empty input. Example: [A affiliate, B not, C affiliate] becomes
     * [B, break, affiliated_locations header, affiliate_info header, A, C]; with no affiliates, no
     * break or headers are added. Every element must be a ConnectPlace.
     */
    protected DataList setAffiliatePlaceView(List places)
    {
        DataList dataList = null;
        if (!ResourceHelper.isNullOrEmpty(places))
        {
            ArrayList affiliatePlaces = null;
            ArrayList marketPlaces = null;
            for (Object object : places)
            {
                ConnectPlace place = (ConnectPlace) object;
                if (place.affiliate)
                {
                    affiliatePlaces = addPlace(affiliatePlaces, place);
                }
                else
                {
                    marketPlaces = addPlace(marketPlaces, place);
                }
            }

            Activity context = getActivity();

            boolean marketPlacesIsNotNullOrEmpty = !ResourceHelper.isNullOrEmpty(marketPlaces);
            if (marketPlacesIsNotNullOrEmpty)
            {
                dataList = new DataList();
                for (Object object : marketPlaces)
                {
                    ConnectPlace place = (ConnectPlace) object;
                    place.setRank(Ranks.PRIMARY);
                    dataList.add(place);
                }
            }

            boolean affiliatePlacesIsNotNullOrEmpty = !ResourceHelper.isNullOrEmpty(affiliatePlaces);
            if (affiliatePlacesIsNotNullOrEmpty)
            {
                if (dataList == null)
                {
                    dataList = new DataList();
                }

                dataList.add(new ConnectPlace(context, ListItemTypes.BREAK));

                ConnectPlace header = new ConnectPlace(context, ListItemTypes.HEADER, R.string.affiliated_locations);
                header.setRank(Ranks.PRIMARY);
                dataList.add(header);

                ConnectPlace affiliateInfoHeader = new ConnectPlace(context, ListItemTypes.HEADER, R.string.affiliate_info);
                affiliateInfoHeader.setRank(Ranks.SECONDARY);
                dataList.add(affiliateInfoHeader);

                for (Object object : affiliatePlaces)
                {
                    ConnectPlace place = (ConnectPlace) object;
                    place.setRank(Ranks.PRIMARY);
                    dataList.add(place);
                }
            }
        }

        return dataList;
    }

    /**
     * Lists subcategories first, then the current category's places grouped by
     * setAffiliatePlaceView; nothing happens when no category is selected.
     */
    protected void setPlaceCategoryView()
    {
        if (_placeCategory != null)
        {
            Activity activity = getActivity();
            DataList dataList = new DataList();
            boolean categoriesIsNotNullOrEmpty = !ResourceHelper.isNullOrEmpty(_placeCategory.categories);
            if (categoriesIsNotNullOrEmpty)
            {
                for (PlaceCategory item : (List<PlaceCategory>) _placeCategory.categories)
                {
                    ConnectPlace data = new ConnectPlace(activity, ListItemTypes.DATA, item);
                    dataList.add(data);
                }
            }

            List<ConnectPlace> places = _placeCategory.places;
            DataList affiliatePlaceView = setAffiliatePlaceView(places);
            boolean affiliatePlaceViewIsNotNullOrEmpty = !ResourceHelper.isNullOrEmpty(affiliatePlaceView);
            if (affiliatePlaceViewIsNotNullOrEmpty)
            {
                dataList.addAll(affiliatePlaceView);
            }

            Context context = getContext();
            // Context is set on every item, including headers and the break created without it.
            for (ConnectPlace data : (Iterable<ConnectPlace>) dataList)
            {
                data.setContext(context);
            }

            setDataList(dataList);
            refreshListAdapter();
        }
    }

    protected ArrayList getBrandIds()
    {
        ArrayList result = null;
        ActivitySDK activitySDK = (ActivitySDK) getActivitySDK();
        if (activitySDK != null)
        {
            // Null when no activity is attached, which startGetData treats the same as an empty
            // list.
            result = activitySDK.getBrandIds();
        }
        return result;
    }
}

/*
 * Base for lists of places around a point or for a search. The position and query come from the
 * arguments or saved state through onGetBundle and are written back under the same keys in
 * onSaveInstanceState. onCreateView inflates the place list layout and starts loading, and
 * subclasses read the values through the getters. A tapped place opens its own screen through a
 * ValetActivity.
 */
package com.qualalix.monsciergesdk.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.QualalixPlace;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseListFragment;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.valetsdk.ValetActivity;

/**
 * Lists places near a location or matching a query, given as the "Latitude", "Longitude" and
 * "Query" arguments. A list it is given is kept as given, and tapping a place opens it.
 */
public abstract class PlaceListFragment extends TravelToolsBaseListFragment {
    /**
     * Stays 0, as does the longitude, when no bundle supplies a value.
     */
    private float _latitude;
    private float _longitude;
    private TextView _noDataTextView;
    private String _query;

    /**
     * listItemType is the class of the rows and fragmentType the class of the screen a row opens.
     */
    protected PlaceListFragment(Class adapterClass, Class listItemType, Class fragmentType) {
        super(adapterClass);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        super.onGetBundle(bundle);
        if (bundle != null) {
            // Each value is read with its current value as the default, so a bundle missing a key
            // leaves that value unchanged.
            _latitude = bundle.getFloat("Latitude", _latitude);
            _longitude = bundle.getFloat("Longitude", _longitude);
            _query = bundle.getString("Query", _query);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the same ones onGetBundle reads, so saved values come back through it.
        outState.putFloat("Latitude", _latitude);
        outState.putFloat("Longitude", _longitude);
        outState.putString("Query", _query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.list_fragment_place);
        if (view != null) {
            _noDataTextView = (TextView) view.findViewById(R.id.noDataTextView);
            // Loading starts only when the layout was created.
            startGetData();
        }
        return view;
    }

    public float getLatitude() {
        return _latitude;
    }

    public float getLongitude() {
        return _longitude;
    }

    public String getQuery() {
        return _query;
    }

    public TextView getNoDataTextView() {
        return _noDataTextView;
    }

    /**
     * Lets a subclass arrange a list that the base loads itself before it is kept; it is kept as
     * returned.
     */
    protected DataList beforeSetDataList(DataList dataList) {
        return dataList;
    }

    /**
     * Opens the place through the activity. This form is reached through super, so it calls no
     * overridable form.
     */
    public void onListItemClick(QualalixPlace place) {
        super.onListItemClick(place);
        Activity activity = getActivity();
        // Only a TravelToolsBasePlace inside a ValetActivity is opened; otherwise only the base
        // handling runs.
        if (place instanceof TravelToolsBasePlace && activity instanceof ValetActivity) {
            ((ValetActivity) activity).navigatePlace(((TravelToolsBasePlace) place).id);
        }
    }

    /**
     * Shows the given icon as the action bar's up indicator; 0 gives back the theme's own.
     */
    public void setHomeAsUpIndicator(int id) {
        Activity activity = getActivity();
        // Without an activity or an action bar this does nothing.
        ActionBar actionBar = activity != null ? activity.getActionBar() : null;
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(id);
        }
    }
}

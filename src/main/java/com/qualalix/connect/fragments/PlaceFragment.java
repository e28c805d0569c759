/*
 * Shows the current place's name with a valet button and a transportation button, and opens the
 * matching screen when one is tapped. The transportation button appears only when the place offers
 * at least one of cab, limo or shuttle.
 */
package com.qualalix.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;
import com.qualalix.valetsdk.models.ValetPlace;

/**
 * The current place: its name, its valet, and its transportation when it offers a cab, a limo or
 * a shuttle.
 */
public class PlaceFragment extends TravelToolsBaseFragment
{
    private final View.OnClickListener _clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Both buttons share one listener; any view other than the valet button opens the
            // transportation screen.
            boolean valet = view.getId() == R.id.valetButton;
            getActivitySDK().showFragment(valet ? new ValetFragment() : new TransportationFragment(), true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, R.layout.fragment_place);
        // With no current place, the view is returned without a name or working buttons.
        ValetPlace place = (ValetPlace) getPlace();
        if (view != null && place != null)
        {
            ((TextView) view.findViewById(R.id.nameTextView)).setText(place.name);
            // GONE rather than INVISIBLE lets the layout close the gap when no transportation is
            // offered.
            boolean transportation = place.getEnabledValetCab() || place.getEnabledValetLimo() || place.getEnabledValetShuttle();
            View transportationButton = view.findViewById(R.id.transportationButton);
            transportationButton.setVisibility(transportation ? View.VISIBLE : View.GONE);
            transportationButton.setOnClickListener(_clickListener);
            view.findViewById(R.id.valetButton).setOnClickListener(_clickListener);
        }
        return view;
    }
}

/*
 * Carries one name from the fragment's arguments or saved state into the gallery layout's name
 * text view, and writes it into the saved state so that it survives recreation.
 */
package com.qualalix.traveltoolsbasesdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.sheraton.R;

/**
 * Shows one item, named by the "Name" value of its arguments.
 */
public abstract class GalleryFragment extends TravelToolsBaseFragment {
    private String _name;

    @Override
    protected void onGetBundle(Bundle bundle) {
        super.onGetBundle(bundle);
        // The key check keeps an earlier name when the saved state lacks one, since the base
        // onCreate calls this with the arguments first and the saved state second.
        if (bundle != null && bundle.containsKey("Name")) {
            _name = bundle.getString("Name");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Name", _name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.fragment_gallery);
        if (view != null) {
            ((TextView) view.findViewById(R.id.nameTextView)).setText(_name);
        }
        return view;
    }
}

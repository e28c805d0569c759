/*
 * Sets the places list to ConnectPlace rows whose taps open a PlaceFragment.
 */
package com.qualalix.connect.fragments;

import com.qualalix.connect.models.ConnectPlace;

/**
 * The places screen: browses the place categories and opens a place's screen.
 */
public class PlaceListFragment extends PlaceListFragmentBase
{
    public PlaceListFragment()
    {
        super(ConnectPlace.class, PlaceFragment.class);
    }
}

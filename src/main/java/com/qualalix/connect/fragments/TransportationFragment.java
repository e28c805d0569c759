package com.qualalix.connect.fragments;

/**
 * The app's transportation screen.
 */
public class TransportationFragment extends com.qualalix.valetsdk.fragments.TransportationFragment
{
}

package com.qualalix.connect.fragments;

/**
 * The app's valet screen.
 */
public class ValetFragment extends com.qualalix.valetsdk.fragments.ValetFragment
{
}

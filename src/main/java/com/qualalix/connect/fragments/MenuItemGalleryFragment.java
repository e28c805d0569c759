package com.qualalix.connect.fragments;

/**
 * The app's menu item gallery screen.
 */
public class MenuItemGalleryFragment extends com.qualalix.amenitysdk.fragments.MenuItemGalleryFragment
{
}

/*
 * A gallery fragment that carries one boolean under the "Menus" key. onGetBundle reads it when the
 * key is present, and onSaveInstanceState writes it back under the same key, so it survives
 * recreation and subclasses can read it through getMenus.
 */
package com.qualalix.amenitysdk.fragments;

import android.os.Bundle;

import com.qualalix.traveltoolsbasesdk.fragments.GalleryFragment;

public abstract class MenuItemGalleryFragment extends GalleryFragment {
    private boolean _menus;

    protected boolean getMenus() {
        return _menus;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("Menus", getMenus());
        }
    }

    // Bundle
    @Override
    protected void onGetBundle(Bundle bundle) {
        super.onGetBundle(bundle);
        if (bundle != null) {
            // Without the key, _menus keeps its current value, which is false on a new instance.
            if (bundle.containsKey("Menus")) {
                _menus = bundle.getBoolean("Menus");
            }
        }
    }
}

/*
 * Replaces the base clear-cart dialog's navigateCart: it empties the signed-in guest's cart,
 * closes itself and, inside an AmenityActivity, reopens the cart screen.
 */
package com.qualalix.connect.fragments;

import android.app.Activity;

import com.qualalix.amenitysdk.AmenityActivity;
import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;

/**
 * The clear-cart dialog: "Yes" empties the cart and shows the cart again, in place of the one
 * showing.
 */
public class CartMenuDialogFragment extends com.qualalix.amenitysdk.fragments.CartMenuDialogFragment
{
    @Override
    protected void navigateCart()
    {
        Activity activity = getActivity();
        // No user is found, and so nothing is cleared, when the dialog is not attached to a
        // TravelToolsBaseActivity.
        AmenityUser user = activity instanceof TravelToolsBaseActivity ? (AmenityUser) ((TravelToolsBaseActivity) activity).getTravelToolsBaseUser() : null;
        if (user != null)
        {
            user.getCart().clearMenuItems();
        }
        // The dialog is dismissed whether or not a cart was cleared, before any navigation.
        dismiss();
        if (activity instanceof AmenityActivity)
        {
            // The cart that opens takes the place of the one showing.
            activity.getFragmentManager().popBackStackImmediate();
            ((AmenityActivity) activity).navigateCart();
        }
    }
}

/*
 * Shows the guest's current cart as the order text its cart builds, and opens the clear-cart
 * dialog from its button. The view is filled once, in onCreateView, so a changed cart is shown
 * only when the screen is created again.
 */
package com.qualalix.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;

/**
 * The cart: the room-service order it makes, and a button that asks to clear it.
 */
public class CartFragment extends TravelToolsBaseFragment
{
    private final View.OnClickListener _clearClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The dialog is added under the tag "CartMenu" through this fragment's fragment
            // manager.
            new CartMenuDialogFragment().show(getFragmentManager(), "CartMenu");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, R.layout.fragment_cart);
        if (view != null)
        {
            AmenityUser user = (AmenityUser) getUser();
            // The order is null when there is no signed-in user or when the cart builds no order,
            // and either case shows the empty-cart message.
            String order = user != null ? user.getCart().getOrder(user) : null;
            ((TextView) view.findViewById(R.id.orderTextView)).setText(order != null ? order : getString(R.string.your_cart_is_empty));
            view.findViewById(R.id.clearButton).setOnClickListener(_clearClickListener);
        }
        return view;
    }
}

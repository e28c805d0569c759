/*
 * A yes/no dialog whose title comes from the clear_your_cart string resource. onCreateView
 * inflates the layout and looks up both buttons, onStart attaches their click listeners and onStop
 * removes them, so clicks are only handled while the fragment is started. "No" dismisses the
 * dialog, and "Yes" calls the subclass's navigateCart.
 */
package com.qualalix.amenitysdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualalix.amenitysdk.R;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.traveltoolsbasesdk.fragments.DialogFragment;

public abstract class CartMenuDialogFragment extends DialogFragment {

    private Button _noButton;
    private final View.OnClickListener _noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    private Button _yesButton;
    private final View.OnClickListener _yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigateCart();
        }
    };

    public CartMenuDialogFragment() {
        super();
    }

    /**
     * Subclasses decide what "Yes" does; the yes listener only calls this and does not dismiss the
     * dialog itself.
     */
    protected abstract void navigateCart();

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, R.layout.dialog_fragment_cart_menu);
        setTitle(R.string.clear_your_cart);

        // If the base class returns no view, both buttons stay null, and onStart and onStop then
        // skip them.
        if (view != null) {
            _noButton = (Button) view.findViewById(R.id.noButton);
            _yesButton = (Button) view.findViewById(R.id.yesButton);
        }
        return view;
    }

    public void onStart() {
        super.onStart();
        if (_noButton != null) {
            _noButton.setOnClickListener(_noClickListener);
        }
        if (_yesButton != null) {
            _yesButton.setOnClickListener(_yesClickListener);
        }
    }

    /**
     * Listeners are cleared on stop so that a stopped dialog ignores taps; onStart sets them
     * again.
     */
    public void onStop() {
        super.onStop();
        if (_noButton != null) {
            _noButton.setOnClickListener(null);
        }
        if (_yesButton != null) {
            _yesButton.setOnClickListener(null);
        }
    }
}

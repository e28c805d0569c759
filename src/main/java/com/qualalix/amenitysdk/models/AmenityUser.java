/*
 * Adds one cart to the base user, made lazily and then kept for the user's lifetime.
 */
package com.qualalix.amenitysdk.models;

import com.qualalix.traveltoolsbasesdk.models.TravelToolsBaseUser;

/**
 * A guest with a room-service cart.
 */
public class AmenityUser extends TravelToolsBaseUser {
    /**
     * Null until the first getCart call; nothing here resets it.
     */
    private QualalixCart _cart;

    public AmenityUser(String requestUserName, String room) {
        super(requestUserName, room);
    }

    /**
     * Made on first use, with the user's context so that it can send its broadcasts.
     */
    public QualalixCart getCart() {
        if (_cart == null) {
            _cart = new QualalixCart();
            _cart.setContext(getContext());
        }
        return _cart;
    }
}

/*
 * Activities implement this so that callers can open a place's screen by its id.
 */
package com.qualalix.valetsdk;

/**
 * The activity that opens a place's screen by the place's id.
 */
public interface ValetActivity {
    void navigatePlace(int placeId);
}

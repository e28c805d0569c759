/*
 * Lets a screen turn its input off when a request starts and back on when it ends.
 */
package com.qualalix.monsciergesdk.fragments;

/**
 * A screen whose input is turned off while its request runs.
 */
public interface ExecutingInputFragment {
    void disableInput();

    void enableInput();
}

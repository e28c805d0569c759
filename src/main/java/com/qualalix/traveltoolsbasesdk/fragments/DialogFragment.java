/*
 * Gives the platform dialog fragment two helpers: inflating a layout by id without attaching it to
 * its container, and setting the dialog's title only once a dialog exists.
 */
package com.qualalix.traveltoolsbasesdk.fragments;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog whose content is a layout of the app's.
 */
public abstract class DialogFragment extends android.app.DialogFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        return inflater != null ? inflater.inflate(layoutId, container, false) : null;
    }

    public void setTitle(int id) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(id);
        }
    }
}

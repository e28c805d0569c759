/*
 * A base model holding a Context set from outside. The field is transient, so Java serialization
 * drops it and setContext must run again.
 */
package com.qualalix.monsciergesdk.models;

import android.content.Context;

/**
 * A model that keeps the context it reads resources and sends broadcasts with.
 */
public class ContextModel {
    private transient Context _context;

    public Context getContext() {
        return _context;
    }

    public void setContext(Context context) {
        _context = context;
    }
}

package com.qualalix.monsciergesdk;

import android.app.Activity;

/**
 * The activity every screen of the app runs in.
 */
public abstract class QualalixActivity extends Activity {
}

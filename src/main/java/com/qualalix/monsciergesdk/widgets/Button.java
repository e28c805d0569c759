/*
 * A compound button built in code: a horizontal row holding an image and a column of two texts,
 * the lower one smaller and hidden until text is given. Its setEnabled override passes the state
 * on to both texts, and WidgetHelper's switches reach that override too.
 */
package com.qualalix.monsciergesdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable row with an image, a primary text and a smaller tertiary text under it. In a layout
 * the primary text comes from android:text.
 */
public class Button extends LinearLayout {
    private ImageView _imageView;
    private TextView _primaryTextView;
    private TextView _tertiaryTextView;

    public Button(Context context) {
        this(context, null);
    }

    public Button(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        // The platform's default button background, with clickable and focusable set, lets the row
        // take clicks and focus like a button.
        setBackgroundResource(android.R.drawable.btn_default);

        _imageView = new ImageView(context);
        addView(_imageView);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        _primaryTextView = new TextView(context);
        _tertiaryTextView = new TextView(context);
        // 12 is in scaled pixels, the unit TextView.setTextSize takes by default.
        _tertiaryTextView.setTextSize(12);
        _tertiaryTextView.setVisibility(View.GONE);
        textLayout.addView(_primaryTextView);
        textLayout.addView(_tertiaryTextView);
        addView(textLayout);

        // Only layout inflation passes attributes. The one-argument constructor gives null here,
        // which leaves the primary text empty.
        if (attributeSet != null) {
            // Asks for android:text alone, so index 0 is that attribute; recycle returns the array
            // once it has been read.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.text});
            setPrimaryText(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    public String getPrimaryText() {
        CharSequence text = _primaryTextView.getText();
        return text != null ? text.toString() : null;
    }

    public void setPrimaryText(String value) {
        _primaryTextView.setText(value);
    }

    public String getTertiaryText() {
        CharSequence text = _tertiaryTextView.getText();
        return text != null ? text.toString() : null;
    }

    public void setTertiaryText(String value) {
        _tertiaryTextView.setText(value);
        // A null value hides the lower line so it takes no space; any other value shows it.
        _tertiaryTextView.setVisibility(value != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; only GONE also frees the image's space.
     */
    public void setImageVisibility(int visibility) {
        _imageView.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _primaryTextView.setEnabled(enabled);
        _tertiaryTextView.setEnabled(enabled);
    }
}

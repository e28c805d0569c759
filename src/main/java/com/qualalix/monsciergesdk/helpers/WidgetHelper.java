/*
 * Static helpers that switch input widgets on or off and read an edit field's text, so a screen
 * can lock its inputs while a call runs and unlock them after. Every switch goes through one
 * private setter, which passes a null widget over and also reaches into a RadioGroup's children.
 */
package com.qualalix.monsciergesdk.helpers;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.qualalix.monsciergesdk.widgets.Button;

/**
 * Turns input widgets on and off while a request runs. Null widgets are passed over.
 */
public final class WidgetHelper {
    private WidgetHelper() {
    }

    public static void enableButton(Button button) {
        setEnabled(button, true);
    }

    public static void disableButton(Button button) {
        setEnabled(button, false);
    }

    public static void enableEditText(EditText editText) {
        setEnabled(editText, true);
    }

    public static void disableEditText(EditText editText) {
        setEnabled(editText, false);
    }

    /**
     * The group's buttons change with it, because a disabled group still lets its buttons be
     * checked.
     */
    public static void enableRadioGroup(RadioGroup radioGroup) {
        setEnabled(radioGroup, true);
    }

    public static void disableRadioGroup(RadioGroup radioGroup) {
        setEnabled(radioGroup, false);
    }

    /**
     * Gives null both for a null field and for a field whose getText() returns null, and otherwise
     * the current text as a String.
     */
    public static String getEditableText(EditText editText) {
        Editable editable = editText != null ? editText.getText() : null;
        return editable != null ? editable.toString() : null;
    }

    /**
     * Only the RadioGroup's direct children are switched. Other views change just themselves,
     * though the SDK's Button overrides setEnabled to pass the state on to its texts.
     */
    private static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            if (view instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) view;
                for (int index = 0; index < radioGroup.getChildCount(); index++) {
                    radioGroup.getChildAt(index).setEnabled(enabled);
                }
            }
        }
    }
}

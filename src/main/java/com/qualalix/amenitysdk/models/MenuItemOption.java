/*
 * JSON model of one option of a menu item with its choices; MenuItemOption__JsonHelper reads and
 * writes it.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;

@JsonType
public class MenuItemOption {
    @JsonField(fieldName = "Name")
    public String name;

    @JsonField(fieldName = "Choices")
    public ArrayList<MenuItemOptionChoice> choices;

    /**
     * Returns the first checked choice, or null when none is checked.
     */
    public MenuItemOptionChoice getCheckedMenuItemOptionChoice() {
        // A null list counts as empty and null entries are skipped; if several are checked, the
        // earliest wins.
        if (choices != null) {
            for (MenuItemOptionChoice choice : choices) {
                if (choice != null && choice.checked) {
                    return choice;
                }
            }
        }
        return null;
    }
}

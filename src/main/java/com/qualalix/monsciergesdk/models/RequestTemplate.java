/*
 * A request template as the service sends it, plus special instructions typed on the device and
 * joined to its message.
 */
package com.qualalix.monsciergesdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;

/**
 * A request the hotel staff handles, with the text sent for it.
 */
@JsonType
public class RequestTemplate {
    @JsonField(fieldName = "Id")
    public int id;

    @JsonField(fieldName = "Name")
    public String name;

    @JsonField(fieldName = "Message")
    public String message;

    /**
     * Not annotated, so the JSON helper never fills it; it stays null until it is set directly.
     */
    public String specialInstructions;

    /**
     * The template's message, then the special instructions on a line of their own when they are
     * not blank.
     */
    public String getMessage() {
        if (ResourceHelper.isNullOrWhiteSpace(specialInstructions)) {
            return message;
        }
        // For example, message Towels with instructions Two gives Towels, a newline, then Two. A
        // blank message gives the instructions alone.
        return ResourceHelper.isNullOrWhiteSpace(message) ? specialInstructions : message + "\n" + specialInstructions;
    }
}

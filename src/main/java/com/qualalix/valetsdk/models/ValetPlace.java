/*
 * A place with valet settings from the service's JSON. It holds one request template id for the
 * valet and one for each ride kind, plus flags that say whether cab, limo and shuttle are on.
 * Fields are public for the JSON annotations and also have getters. A new ValetPlace starts with
 * every id at 0 and every ride kind off.
 */
package com.qualalix.valetsdk.models;

import android.content.Context;

import com.instagram.common.json.annotation.JsonField;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;

public class ValetPlace extends TravelToolsBasePlace {
    @JsonField(fieldName = "ValetRequestTemplateId")
    public int valetRequestTemplateId;

    @JsonField(fieldName = "ValetCabRequestTemplateId")
    public int valetCabRequestTemplateId;

    @JsonField(fieldName = "ValetLimoRequestTemplateId")
    public int valetLimoRequestTemplateId;

    @JsonField(fieldName = "ValetShuttleRequestTemplateId")
    public int valetShuttleRequestTemplateId;

    /**
     * The flags start false, so a ride kind stays off unless the parsed JSON sets it.
     */
    @JsonField(fieldName = "EnabledValetCab")
    public boolean enabledValetCab;

    @JsonField(fieldName = "EnabledValetLimo")
    public boolean enabledValetLimo;

    @JsonField(fieldName = "EnabledValetShuttle")
    public boolean enabledValetShuttle;

    public ValetPlace() {
    }

    public ValetPlace(Context context, ListItemTypes listItemType) {
        super(context, listItemType);
    }

    public int getValetRequestTemplateId() {
        return valetRequestTemplateId;
    }

    public int getValetCabRequestTemplateId() {
        return valetCabRequestTemplateId;
    }

    public int getValetLimoRequestTemplateId() {
        return valetLimoRequestTemplateId;
    }

    public int getValetShuttleRequestTemplateId() {
        return valetShuttleRequestTemplateId;
    }

    public boolean getEnabledValetCab() {
        return enabledValetCab;
    }

    public boolean getEnabledValetLimo() {
        return enabledValetLimo;
    }

    public boolean getEnabledValetShuttle() {
        return enabledValetShuttle;
    }
}

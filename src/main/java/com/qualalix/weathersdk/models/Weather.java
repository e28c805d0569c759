/*
 * Weather values as the service sends them; the JSON annotations map Temperature and Description,
 * and Weather__JsonHelper fills them.
 */
package com.qualalix.weathersdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.monsciergesdk.models.Data;

@JsonType
public class Weather extends Data {
    @JsonField(fieldName = "Temperature")
    public float temperature;

    @JsonField(fieldName = "Description")
    public String description;
}

/*
 * Holds one node of the place category tree as read from JSON: a name and image path, child
 * categories and the places filed under it.
 */
package com.qualalix.connect.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

@JsonType
public class PlaceCategory
{
    @JsonField(fieldName = "Id")
    public int id;

    @JsonField(fieldName = "Name")
    public String name;

    @JsonField(fieldName = "ImagePath")
    public String imagePath;

    /**
     * Nested to any depth; the helper reads each level recursively.
     */
    @JsonField(fieldName = "Categories")
    public List<PlaceCategory> categories;

    @JsonField(fieldName = "Places")
    public List<ConnectPlace> places;
}

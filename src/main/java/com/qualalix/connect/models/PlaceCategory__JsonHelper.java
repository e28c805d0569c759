/*
 * Reads a PlaceCategory from streaming JSON: parseFromJson walks the fields, processSingleField
 * reads each known name, and child categories are read by calling parseFromJson again, so the
 * whole tree comes from one pass. Places are handed to ConnectPlace__JsonHelper. Unknown names are
 * skipped with their nested values.
 */
package com.qualalix.connect.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PlaceCategory__JsonHelper {
  /**
   * The parser must be on the object's opening brace, and a non-object value is skipped and gives
   * null.
   */
  public static PlaceCategory parseFromJson(JsonParser jsonParser) throws IOException {
    PlaceCategory placeCategory = new PlaceCategory();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(placeCategory, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return placeCategory;
  }
  
  public static boolean processSingleField(PlaceCategory placeCategory, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Id".equals(fieldName)) {
      placeCategory.id = jsonParser.getValueAsInt();
      return true;
    }
    else if ("Name".equals(fieldName)) {
      placeCategory.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("ImagePath".equals(fieldName)) {
      placeCategory.imagePath = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("Categories".equals(fieldName)) {
      // A value other than an array leaves the field null; elements that are not objects are
      // dropped.
      ArrayList<PlaceCategory> arrayList = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<PlaceCategory>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each call reads its element through to the closing brace, so the loop needs no
          // skipChildren of its own.
          PlaceCategory _item = parseFromJson(jsonParser);
          if (_item != null) {
            arrayList.add(_item);
          }
        }
      }
      placeCategory.categories = arrayList;
      return true;
    }
    else if ("Places".equals(fieldName)) {
      ArrayList<ConnectPlace> arrayList = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<ConnectPlace>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Places are read the same way, so a non-object element is skipped and dropped.
          ConnectPlace _item = ConnectPlace__JsonHelper.parseFromJson(jsonParser);
          if (_item != null) {
            arrayList.add(_item);
          }
        }
      }
      placeCategory.places = arrayList;
      return true;
    }
    // Unknown names return false, and the caller then skips their value.
    return false;
  }
  
  public static PlaceCategory parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
}

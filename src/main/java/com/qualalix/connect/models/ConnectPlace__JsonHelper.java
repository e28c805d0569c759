/*
 * Reads a ConnectPlace from streaming JSON, one field at a time: parseFromJson walks the object's
 * fields and hands each to processSingleField, which matches the exact JSON name and reads the
 * value. The String form only creates the parser and moves it onto the first token. Names not
 * matched are skipped together with any nested value, and a field missing from the JSON keeps its
 * default.
 */
package com.qualalix.connect.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ConnectPlace__JsonHelper {
  /**
   * The parser must already be on the object's opening brace; it is left on the closing brace when
   * the object has been read.
   */
  public static ConnectPlace parseFromJson(JsonParser jsonParser) throws IOException {
    ConnectPlace connectPlace = new ConnectPlace();
    // A value that is not an object is skipped whole and gives null, which lets callers drop bad
    // array elements.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moving from the field name onto its value lets processSingleField read the value at the
      // current token.
      jsonParser.nextToken();
      processSingleField(connectPlace, fieldName, jsonParser);
      // After an unread nested object or array this moves past its end; after a scalar, or an
      // array already read to its closing bracket, it does nothing.
      jsonParser.skipChildren();
    }
    return connectPlace;
  }
  
  /**
   * Returns whether the name was known; the parser is on the field's value.
   */
  public static boolean processSingleField(ConnectPlace connectPlace, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Id".equals(fieldName)) {
      // Numeric text is converted, and a null or non-numeric value gives 0.
      connectPlace.id = jsonParser.getValueAsInt();
      return true;
    }
    else if ("Name".equals(fieldName)) {
      connectPlace.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("BrandIds".equals(fieldName)) {
      // Only integer elements are kept.
      ArrayList<Integer> arrayList = null;
      // Any value other than an array, such as null, sets the field to null rather than an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            // For example, [3, "4", null] gives [3].
            arrayList.add(Integer.valueOf(jsonParser.getValueAsInt()));
          }
          jsonParser.skipChildren();
        }
      }
      connectPlace.brandIds = arrayList;
      return true;
    }
    else if ("HotelImages".equals(fieldName)) {
      // Null elements are dropped.
      ArrayList<String> arrayList = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // For example, ["a", null, "b"] gives ["a", "b"].
          String _item = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
          if (_item != null) {
            arrayList.add(_item);
          }
          jsonParser.skipChildren();
        }
      }
      connectPlace.hotelImages = arrayList;
      return true;
    }
    else if ("ValetRequestTemplateId".equals(fieldName)) {
      connectPlace.valetRequestTemplateId = jsonParser.getValueAsInt();
      return true;
    }
    else if ("ValetCabRequestTemplateId".equals(fieldName)) {
      connectPlace.valetCabRequestTemplateId = jsonParser.getValueAsInt();
      return true;
    }
    else if ("ValetLimoRequestTemplateId".equals(fieldName)) {
      connectPlace.valetLimoRequestTemplateId = jsonParser.getValueAsInt();
      return true;
    }
    else if ("ValetShuttleRequestTemplateId".equals(fieldName)) {
      connectPlace.valetShuttleRequestTemplateId = jsonParser.getValueAsInt();
      return true;
    }
    else if ("EnabledValetCab".equals(fieldName)) {
      // A value that cannot be read as a boolean gives false.
      connectPlace.enabledValetCab = jsonParser.getValueAsBoolean();
      return true;
    }
    else if ("EnabledValetLimo".equals(fieldName)) {
      connectPlace.enabledValetLimo = jsonParser.getValueAsBoolean();
      return true;
    }
    else if ("EnabledValetShuttle".equals(fieldName)) {
      connectPlace.enabledValetShuttle = jsonParser.getValueAsBoolean();
      return true;
    }
    return false;
  }
  
  public static ConnectPlace parseFromJson(String jsonString) throws IOException {
    // An empty string leaves no current token, so the call gives null.
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
}

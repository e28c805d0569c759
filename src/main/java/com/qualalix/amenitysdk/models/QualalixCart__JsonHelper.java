/*
 * Converts QualalixCart objects to and from JSON, using the same names as the class's @JsonField
 * annotations. Parsing walks the object's fields and dispatches each to processSingleField.
 * "Items" elements go through MenuItem__JsonHelper. Parsing assigns menuItems directly instead of
 * through setMenuItems, so it doesn't drop expired items or broadcast. Serializing always writes
 * the primitive fields and omits reference fields that are null.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class QualalixCart__JsonHelper {
  /**
   * Returns null, after skipping the value, when the parser is not positioned on START_OBJECT.
   */
  public static QualalixCart parseFromJson(JsonParser jsonParser) throws IOException {
    QualalixCart qualalixCart = new QualalixCart();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(qualalixCart, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return qualalixCart;
  }
  
  public static boolean processSingleField(QualalixCart qualalixCart, String fieldName, JsonParser jsonParser) throws IOException {
    if ("PointOfSale".equals(fieldName)) {
      qualalixCart.pointOfSale = jsonParser.getValueAsBoolean();
      return true;
    }
    else if ("EndMilliseconds".equals(fieldName)) {
      qualalixCart.endMilliseconds = jsonParser.getValueAsLong();
      return true;
    }
    else if ("SpecialInstructions".equals(fieldName)) {
      // A JSON null gives null; any other scalar is taken as text through getValueAsString.
      qualalixCart.specialInstructions = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("RequestTemplateId".equals(fieldName)) {
      // Only an integer token sets the id. A quoted "5", a float or null all leave it null.
      qualalixCart.requestTemplateId = jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
      return true;
    }
    else if ("StartMilliseconds".equals(fieldName)) {
      qualalixCart.startMilliseconds = jsonParser.getValueAsLong();
      return true;
    }
    else if ("Items".equals(fieldName)) {
      ArrayList<MenuItem> arrayList = null;
      // A non-array value such as null leaves menuItems null rather than empty. Each nextToken
      // moves onto the next element, and elements for which the item helper returns null are
      // dropped.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<MenuItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MenuItem _item = MenuItem__JsonHelper.parseFromJson(jsonParser);
          if (_item != null) {
            arrayList.add(_item);
          }
        }
      }
      qualalixCart.menuItems = arrayList;
      return true;
    }
    else if ("MenuId".equals(fieldName)) {
      qualalixCart.menuId = jsonParser.getValueAsInt();
      return true;
    }
    // Unrecognized fields are ignored by the parse loop.
    return false;
  }
  
  public static QualalixCart parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
  
  public static void serializeToJson(JsonGenerator jsonGenerator, QualalixCart object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("PointOfSale", object.pointOfSale);
    jsonGenerator.writeNumberField("EndMilliseconds", object.endMilliseconds);
    // Null strings and ids are omitted, so a round trip keeps them null. Primitives such as false
    // or 0 are always written.
    if (object.specialInstructions != null) {
      jsonGenerator.writeStringField("SpecialInstructions", object.specialInstructions);
    }
    if (object.requestTemplateId != null) {
      jsonGenerator.writeNumberField("RequestTemplateId", object.requestTemplateId.intValue());
    }
    jsonGenerator.writeNumberField("StartMilliseconds", object.startMilliseconds);
    // A null list is omitted, an empty list is written as [], and null elements are skipped.
    if (object.menuItems != null) {
      jsonGenerator.writeFieldName("Items");
      jsonGenerator.writeStartArray();
      for (MenuItem localItem : object.menuItems) {
        if (localItem != null) {
          MenuItem__JsonHelper.serializeToJson(jsonGenerator, localItem, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("MenuId", object.menuId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  
  public static String serializeToJson(QualalixCart object) throws IOException {
    StringWriter sw = new StringWriter();
    
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes the generator into the StringWriter before its contents are read.
    jsonGenerator.close();
    
    return sw.toString();
  }
}

/*
 * Reads and writes MenuItem as JSON with Jackson streaming. parseFromJson dispatches each field of
 * an object to processSingleField, which fills scalars directly and delegates price and option
 * objects to their own helpers, then skips anything left unread. Menu__JsonHelper uses it to parse
 * each section item. serializeToJson mirrors the field names and nests the price and option
 * helpers.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class MenuItem__JsonHelper {
  public static MenuItem parseFromJson(JsonParser jsonParser) throws IOException {
    MenuItem menuItem = new MenuItem();
    // A non-object value such as null, a number or an array is skipped whole and gives null, which
    // the callers in this package leave out of their lists.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(menuItem, fieldName, jsonParser);
      // Consumes any object or array value that processSingleField did not read, such as an
      // unknown field's; after a fully read array the parser is on its end token and this does
      // nothing.
      jsonParser.skipChildren();
    }
    return menuItem;
  }
  
  public static boolean processSingleField(MenuItem menuItem, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Id".equals(fieldName)) {
      // Numeric text is read too; null or an unreadable value gives 0.
      menuItem.id = jsonParser.getValueAsInt();
      return true;
    }
    else if ("Name".equals(fieldName)) {
      menuItem.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("Price".equals(fieldName)) {
      // Only a number sets the price. Null and strings leave it null.
      JsonToken token = jsonParser.getCurrentToken();
      menuItem.price = token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT ? Float.valueOf((float) jsonParser.getValueAsDouble()) : null;
      return true;
    }
    else if ("Prices".equals(fieldName)) {
      ArrayList<MenuItemPrice> arrayList = null;
      // A non-array value, null included, leaves prices null rather than empty, while [] gives an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<MenuItemPrice>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element arrives with the parser on its first token; non-object elements come back
          // null and are dropped, so [{...}, 5] gives one price.
          MenuItemPrice _item = MenuItemPrice__JsonHelper.parseFromJson(jsonParser);
          if (_item != null) {
            arrayList.add(_item);
          }
        }
      }
      menuItem.prices = arrayList;
      return true;
    }
    else if ("Options".equals(fieldName)) {
      ArrayList<MenuItemOption> arrayList = null;
      // Same shape as Prices: a non-array value gives null, and non-object options are dropped.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<MenuItemOption>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MenuItemOption _item = MenuItemOption__JsonHelper.parseFromJson(jsonParser);
          if (_item != null) {
            arrayList.add(_item);
          }
        }
      }
      menuItem.options = arrayList;
      return true;
    }
    else if ("AdditionalInstructions".equals(fieldName)) {
      menuItem.additionalInstructions = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("LastModifiedMilliseconds".equals(fieldName)) {
      // A missing field leaves 0, and an unreadable value also gives 0.
      menuItem.lastModifiedMilliseconds = jsonParser.getValueAsLong();
      return true;
    }
    // For unknown names the parser stays on the value, for the caller to skip.
    return false;
  }
  
  public static MenuItem parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves onto the first token, the position parseFromJson(JsonParser) expects.
    jp.nextToken();
    return parseFromJson(jp);
  }
  
  /**
   * Null strings, price and lists are omitted, while primitives are always written.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, MenuItem object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("Id", object.id);
    if (object.name != null) {
      jsonGenerator.writeStringField("Name", object.name);
    }
    if (object.price != null) {
      jsonGenerator.writeNumberField("Price", object.price.floatValue());
    }
    if (object.prices != null) {
      jsonGenerator.writeFieldName("Prices");
      jsonGenerator.writeStartArray();
      for (MenuItemPrice localItem : object.prices) {
        // Null entries are written as nothing, not as JSON null, so the array can come back
        // shorter.
        if (localItem != null) {
          MenuItemPrice__JsonHelper.serializeToJson(jsonGenerator, localItem, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.options != null) {
      jsonGenerator.writeFieldName("Options");
      jsonGenerator.writeStartArray();
      for (MenuItemOption localItem : object.options) {
        if (localItem != null) {
          MenuItemOption__JsonHelper.serializeToJson(jsonGenerator, localItem, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.additionalInstructions != null) {
      jsonGenerator.writeStringField("AdditionalInstructions", object.additionalInstructions);
    }
    jsonGenerator.writeNumberField("LastModifiedMilliseconds", object.lastModifiedMilliseconds);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  
  public static String serializeToJson(MenuItem object) throws IOException {
    StringWriter sw = new StringWriter();
    
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, object, true);
    // close flushes buffered output into the StringWriter, so the text is complete only after it.
    jsonGenerator.close();
    
    return sw.toString();
  }
}

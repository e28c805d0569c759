/*
 * Reads and writes MenuItemOption as JSON with Jackson's streaming API. parseFromJson hands each
 * field of an object to processSingleField and skips whatever that method leaves unread. Choices
 * are read field by field through the price helper, since a choice is a price. serializeToJson
 * writes the same names back and leaves out nulls.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class MenuItemOption__JsonHelper {
  public static MenuItemOption parseFromJson(JsonParser jsonParser) throws IOException {
    MenuItemOption menuItemOption = new MenuItemOption();
    // The parser must already sit on the value's first token; any non-object value is skipped
    // whole and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the field name onto its value, where processSingleField expects the parser.
      jsonParser.nextToken();
      processSingleField(menuItemOption, fieldName, jsonParser);
      // Skips the rest of an unread object or array value, so unknown fields do not derail the
      // loop; after a scalar or a fully read array it does nothing.
      jsonParser.skipChildren();
    }
    return menuItemOption;
  }
  
  public static boolean processSingleField(MenuItemOption menuItemOption, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Name".equals(fieldName)) {
      menuItemOption.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("Choices".equals(fieldName)) {
      // A non-array value yields a null list, and non-object choices are dropped.
      ArrayList<MenuItemOptionChoice> arrayList = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        arrayList = new ArrayList<MenuItemOptionChoice>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Skipping a nested array or object here keeps the parser in step for the next
            // element.
            jsonParser.skipChildren();
            continue;
          }
          MenuItemOptionChoice _item = new MenuItemOptionChoice();
          while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String choiceFieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            MenuItemPrice__JsonHelper.processSingleField(_item, choiceFieldName, jsonParser);
            jsonParser.skipChildren();
          }
          arrayList.add(_item);
        }
      }
      menuItemOption.choices = arrayList;
      return true;
    }
    return false;
  }
  
  public static MenuItemOption parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
  
  /**
   * With writeStartAndEnd false only the fields are written, for a caller that has already opened
   * the object.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, MenuItemOption object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("Name", object.name);
    }
    if (object.choices != null) {
      jsonGenerator.writeFieldName("Choices");
      jsonGenerator.writeStartArray();
      for (MenuItemOptionChoice localItem : object.choices) {
        // Null choices are left out, so a list of [a, null] is written as a one-element array.
        if (localItem != null) {
          MenuItemPrice__JsonHelper.serializeToJson(jsonGenerator, localItem, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  
  public static String serializeToJson(MenuItemOption object) throws IOException {
    StringWriter sw = new StringWriter();
    
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes the generator into the StringWriter before its text is read.
    jsonGenerator.close();
    
    return sw.toString();
  }
}

/*
 * Reads and writes MenuItemPrice as JSON with Jackson streaming. parseFromJson loops over an
 * object's fields, giving each to processSingleField and skipping what it leaves. serializeToJson
 * writes Name only when set, and always writes Price and Checked.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class MenuItemPrice__JsonHelper {
  public static MenuItemPrice parseFromJson(JsonParser jsonParser) throws IOException {
    MenuItemPrice menuItemPrice = new MenuItemPrice();
    // Called with the parser already on the value; a non-object value is skipped and gives null,
    // which MenuItem__JsonHelper leaves out of its list.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(menuItemPrice, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return menuItemPrice;
  }
  
  /**
   * Takes any MenuItemPrice, so MenuItemOption__JsonHelper fills its MenuItemOptionChoice
   * instances through it.
   */
  public static boolean processSingleField(MenuItemPrice menuItemPrice, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Name".equals(fieldName)) {
      menuItemPrice.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("Price".equals(fieldName)) {
      // Numbers and numeric strings are read as double and narrowed to float; a value that cannot
      // be read as a number gives 0.
      menuItemPrice.price = (float) jsonParser.getValueAsDouble();
      return true;
    }
    else if ("Checked".equals(fieldName)) {
      // Null or any value that cannot be mapped to a boolean gives false.
      menuItemPrice.checked = jsonParser.getValueAsBoolean();
      return true;
    }
    return false;
  }
  
  public static MenuItemPrice parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
  
  public static void serializeToJson(JsonGenerator jsonGenerator, MenuItemPrice object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("Name", object.name);
    }
    // Price and Checked are written even at their defaults, so a round trip gives back 0 and false
    // rather than dropping them.
    jsonGenerator.writeNumberField("Price", object.price);
    jsonGenerator.writeBooleanField("Checked", object.checked);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  
  public static String serializeToJson(MenuItemPrice object) throws IOException {
    StringWriter sw = new StringWriter();
    
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, object, true);
    jsonGenerator.close();
    
    return sw.toString();
  }
}

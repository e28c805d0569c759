/*
 * Builds a Weather from JSON with a streaming parser. The string overload moves to the first
 * token, and the parser overload walks the object's fields, handing each one to
 * processSingleField.
 */
package com.qualalix.weathersdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Weather__JsonHelper {
  public static Weather parseFromJson(JsonParser jsonParser) throws IOException {
    Weather weather = new Weather();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A value that is not an object is skipped whole and gives null rather than an empty
      // Weather.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(weather, fieldName, jsonParser);
      // Skipping children after each field steps over nested values of unknown fields, so the loop
      // stays on this object's level.
      jsonParser.skipChildren();
    }
    return weather;
  }
  
  public static boolean processSingleField(Weather weather, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Temperature".equals(fieldName)) {
      weather.temperature = (float) jsonParser.getValueAsDouble();
      return true;
    }
    else if ("Description".equals(fieldName)) {
      weather.description = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    return false;
  }
  
  public static Weather parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
}

/*
 * Parses a RequestTemplate with Jackson's streaming parser. The string overload steps onto the
 * first token, the parser overload walks the object field by field, and processSingleField sets
 * the field each name maps to.
 */
package com.qualalix.monsciergesdk.models;

import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class RequestTemplate__JsonHelper {
  /**
   * The parser must stand on the opening brace; any other token is skipped with its children and
   * gives null.
   */
  public static RequestTemplate parseFromJson(JsonParser jsonParser) throws IOException {
    RequestTemplate requestTemplate = new RequestTemplate();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(requestTemplate, fieldName, jsonParser);
      // Passes over the nested object or array of an unknown field, so the loop's next token is
      // always the next field name or the closing brace.
      jsonParser.skipChildren();
    }
    return requestTemplate;
  }
  
  /**
   * Returns whether the name was known. Names match case-sensitively, and Id takes getValueAsInt,
   * which gives 0 for a value that is not a number.
   */
  public static boolean processSingleField(RequestTemplate requestTemplate, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Id".equals(fieldName)) {
      requestTemplate.id = jsonParser.getValueAsInt();
      return true;
    }
    else if ("Name".equals(fieldName)) {
      requestTemplate.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    else if ("Message".equals(fieldName)) {
      requestTemplate.message = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
      return true;
    }
    return false;
  }
  
  public static RequestTemplate parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
}

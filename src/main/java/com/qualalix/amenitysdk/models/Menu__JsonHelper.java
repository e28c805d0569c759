/*
 * Parses a menu reply into a Menu with Jackson streaming, reading only. Scalar fields are set
 * directly. The nested "Sections" array is flattened into one DataList of rows, each section
 * adding a header MenuItem and then its parsed items, so each row's list item type is what tells
 * headers from items.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.JsonFactoryHolder;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.ListItemTypes;

import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Menu__JsonHelper {
  public static Menu parseFromJson(JsonParser jsonParser) throws IOException {
    Menu menu = new Menu();
    // Expects the parser on the value's first token; a non-object top level is skipped and gives
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Without a Sections field the menu has an empty list rather than null.
    menu.hierarchicalMenuItems = new DataList();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(menu, fieldName, jsonParser);
      // Skips whatever processSingleField left unread, such as an unknown field or a Sections
      // value that is not an array.
      jsonParser.skipChildren();
    }
    return menu;
  }
  
  public static boolean processSingleField(Menu menu, String fieldName, JsonParser jsonParser) throws IOException {
    if ("MenuId".equals(fieldName)) {
      // This and the other scalar fields give 0 or false when the value is null or cannot be
      // converted.
      menu.menuId = jsonParser.getValueAsInt();
      return true;
    }
    else if ("StartMilliseconds".equals(fieldName)) {
      menu.startMilliseconds = jsonParser.getValueAsLong();
      return true;
    }
    else if ("EndMilliseconds".equals(fieldName)) {
      menu.endMilliseconds = jsonParser.getValueAsLong();
      return true;
    }
    else if ("PointOfSale".equals(fieldName)) {
      menu.pointOfSale = jsonParser.getValueAsBoolean();
      return true;
    }
    else if ("Sections".equals(fieldName)) {
      // Flattens [{"Name":..., "Items":[...]}] into a header row per section followed by its
      // items. A non-array value yields null; non-object sections and null items are dropped.
      DataList dataList = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        dataList = new DataList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            continue;
          }
          MenuItem header = new MenuItem();
          // Marks the row as a header, which MenuItemAdapter shows bold and does not let be
          // tapped.
          header.setListItemType(ListItemTypes.HEADER);
          // Items are collected first, since "Items" may come before "Name".
          ArrayList<MenuItem> items = new ArrayList<MenuItem>();
          while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String sectionFieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if ("Name".equals(sectionFieldName)) {
              // A later Name replaces an earlier one, and a null Name leaves a header with no
              // text.
              header.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsString() : null;
            }
            else if ("Items".equals(sectionFieldName) && jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
              while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                MenuItem _item = MenuItem__JsonHelper.parseFromJson(jsonParser);
                if (_item != null) {
                  items.add(_item);
                }
              }
            }
            jsonParser.skipChildren();
          }
          // A section with no items still adds its header. Example:
          // [{"Name":"Drinks","Items":[a,b]},{"Name":"Desserts"}] gives Drinks, a, b, Desserts.
          dataList.add(header);
          dataList.addAll(items);
        }
      }
      // A second Sections field replaces the rows of the first.
      menu.hierarchicalMenuItems = dataList;
      return true;
    }
    return false;
  }
  
  public static Menu parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }
}

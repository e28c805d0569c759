/*
 * A choice is a price: same name, price and checked fields, with nothing added.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonType;

@JsonType
public class MenuItemOptionChoice extends MenuItemPrice {
}

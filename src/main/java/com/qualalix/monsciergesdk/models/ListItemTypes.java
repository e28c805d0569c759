/*
 * The row kinds a Data item can be; new rows default to DATA.
 */
package com.qualalix.monsciergesdk.models;

public enum ListItemTypes {
    DATA,
    HEADER,
    BREAK
}

/*
 * The two ranks a Data row can have; new rows start as PRIMARY.
 */
package com.qualalix.monsciergesdk.models;

public enum Ranks {
    PRIMARY,
    SECONDARY
}

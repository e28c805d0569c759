package com.qualalix.monsciergesdk.models;

import java.util.ArrayList;

/**
 * The rows of a list screen.
 */
public class DataList extends ArrayList {
}

/*
 * A list row model. The no-argument constructor leaves the defaults: a DATA row of PRIMARY rank.
 */
package com.qualalix.monsciergesdk.models;

import android.content.Context;

/**
 * A row of a list: its type (data, header or break) and its rank.
 */
public class Data extends ContextModel {
    private ListItemTypes _listItemType = ListItemTypes.DATA;
    private Ranks _rank = Ranks.PRIMARY;

    public Data() {
    }

    /**
     * Sets only the context and row type; the rank stays PRIMARY until setRank is called.
     */
    public Data(Context context, ListItemTypes listItemType) {
        setContext(context);
        _listItemType = listItemType;
    }

    public ListItemTypes getListItemType() {
        return _listItemType;
    }

    public void setListItemType(ListItemTypes listItemType) {
        _listItemType = listItemType;
    }

    public Ranks getRank() {
        return _rank;
    }

    public void setRank(Ranks rank) {
        _rank = rank;
    }
}

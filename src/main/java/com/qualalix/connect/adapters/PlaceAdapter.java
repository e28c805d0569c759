/*
 * Turns a list of ConnectPlace rows into plain one-line text rows for a list view, each styled by
 * the row's list item type and rank. Every row is the framework's simple_list_item_1 TextView, and
 * recycled views are restyled in full on each call. Clicks are limited through isEnabled.
 */
package com.qualalix.connect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualalix.connect.models.ConnectPlace;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.models.Ranks;
import com.qualalix.sheraton.R;

import java.util.List;

/**
 * Shows places and categories with their image, headers in bold (smaller when secondary), and
 * breaks as an empty line. Only places and categories can be tapped.
 */
public class PlaceAdapter extends ArrayAdapter<ConnectPlace>
{
    public PlaceAdapter(Context context, List<ConnectPlace> places)
    {
        super(context, 0, places);
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type is enough because every row, whatever its kind, is the same TextView, so
        // any recycled view can show any row.
        return 1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Only DATA rows are enabled, so header and break rows ignore taps.
        return getItem(position).getListItemType() == ListItemTypes.DATA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ConnectPlace place = getItem(position);
        // A recycled view is reused as-is; every property set below is set on every call so
        // nothing from the previous row carries over.
        TextView textView = (TextView) convertView;
        if (textView == null)
        {
            textView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ListItemTypes listItemType = place.getListItemType();
        // A BREAK row gets no text, which leaves it as a blank line.
        textView.setText(listItemType != ListItemTypes.BREAK ? place.name : null);
        textView.setTypeface(listItemType == ListItemTypes.HEADER ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The size is in scaled pixels and depends only on rank, so secondary rows of any type are
        // 12 and all others 18.
        textView.setTextSize(place.getRank() == Ranks.SECONDARY ? 12 : 18);
        boolean image = listItemType == ListItemTypes.DATA && !ResourceHelper.isNullOrEmpty(place.hotelImages);
        // Passing 0 clears the icon, which stops a recycled row from keeping the previous row's
        // image marker.
        textView.setCompoundDrawablesWithIntrinsicBounds(image ? R.drawable.place_image : 0, 0, 0, 0);
        return textView;
    }
}

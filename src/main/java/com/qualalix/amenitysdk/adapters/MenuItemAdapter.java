/*
 * Turns a flat list of MenuItem rows into list views, choosing the layout from each row's list
 * item type. Header rows get the platform's one-line layout and data rows its two-line one.
 * getViewTypeCount and getItemViewType keep recycled views of the two kinds apart, so getView can
 * reuse convertView without checking its layout.
 */
package com.qualalix.amenitysdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.amenitysdk.models.MenuItemPrice;
import com.qualalix.monsciergesdk.models.ListItemTypes;

import java.util.List;

/**
 * Shows a menu's rows: a bold line for each section header, and the name and price of each item.
 * Only items can be tapped.
 */
public class MenuItemAdapter extends ArrayAdapter<MenuItem> {
    public MenuItemAdapter(Context context, List<MenuItem> menuItems) {
        super(context, 0, menuItems);
    }

    @Override
    public int getViewTypeCount() {
        // One type per enum constant, so every ordinal from getItemViewType stays below this
        // count, as the adapter contract requires.
        return ListItemTypes.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getListItemType().ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getListItemType() == ListItemTypes.DATA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem = getItem(position);
        boolean header = menuItem.getListItemType() != ListItemTypes.DATA;
        View view = convertView;
        if (view == null) {
            int layoutId = header ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        TextView nameTextView = (TextView) view.findViewById(android.R.id.text1);
        nameTextView.setText(menuItem.name);
        if (header) {
            // Only header views are made bold, and recycling never hands a header view to a data
            // row.
            nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // A row with no price shows an empty second line.
            MenuItemPrice menuItemPrice = menuItem.getCheckedMenuItemPrice();
            ((TextView) view.findViewById(android.R.id.text2)).setText(menuItemPrice != null ? menuItemPrice.getFormattedPrice() : null);
        }
        return view;
    }
}

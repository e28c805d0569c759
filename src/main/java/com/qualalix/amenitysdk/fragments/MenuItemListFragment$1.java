package com.qualalix.amenitysdk.fragments;

import android.view.View;
import android.widget.ListView;

import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.widgets.Button;

import java.util.Iterator;

/**
 * Table-of-contents click: closes the right drawer, then scrolls the list to the header named by
 * the button's primary text.
 */
class MenuItemListFragment$1 implements android.view.View.OnClickListener {

    final MenuItemListFragment this$0;

    MenuItemListFragment$1(MenuItemListFragment menuItemlistFragment) {
        this$0 = menuItemlistFragment;
    }

    public void onClick(View view) {
        Button button = (Button) view;
        DataList dataList = this$0.getDataList();
        ListView listView = this$0.getAddedListView();
        // Needs a button, a non-empty list and an added ListView; otherwise the click does
        // nothing.
        if (button != null && !ResourceHelper.isNullOrEmpty(dataList) && listView != null) {
            String name = button.getPrimaryText();
            int index = 0;
            Iterator iterator = dataList.iterator();
            // Index counts the rows before the first header whose name equals the button text, so
            // blank names never match. Without a match, index equals the list size.
            while (iterator.hasNext()) {
                MenuItem menuItem = (MenuItem) iterator.next();
                if (!ResourceHelper.isNullOrWhiteSpace(menuItem.name) && menuItem.name.equals(name) && menuItem.getListItemType() == ListItemTypes.HEADER) {
                    break;
                }
                index++;
            }
            this$0.closeRightDrawer();
            listView.smoothScrollToPosition(index);
        }
    }
}

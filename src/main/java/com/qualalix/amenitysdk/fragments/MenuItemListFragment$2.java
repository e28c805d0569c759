package com.qualalix.amenitysdk.fragments;

import android.view.View;
import android.widget.ListView;

import com.qualalix.amenitysdk.models.Menu;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskResponse;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.DataList;

/**
 * Applies a menu load result. The menu's time window and point-of-sale flag replace the fragment's
 * values, and a null response or menu gives a null list.
 */
class MenuItemListFragment$2 implements AsyncTaskListener {

    final MenuItemListFragment this$0;

    MenuItemListFragment$2(MenuItemListFragment menuItemlistFragment) {
        this$0 = menuItemlistFragment;
    }

    @Override
    public void onPostExecute(AsyncTaskResponse response) {
        int listViewVisibility;
        int noDataTextViewVisibility;
        DataList dataList;
        Menu menu;
        ListView listView;

        if (response != null) {
            menu = (Menu) response.getResult();
            if (menu != null) {
                this$0._endMilliseconds = menu.endMilliseconds;
                this$0._pointOfSale = menu.pointOfSale;
                this$0._startMilliseconds = menu.startMilliseconds;
                dataList = menu.hierarchicalMenuItems;
            } else {
                dataList = null;
            }
        } else {
            dataList = null;
        }
        // Set before the refresh, because refreshListAdapter and onRefreshSectionView read the
        // stored list.
        this$0.setDataList(dataList);
        listView = this$0.getAddedListView();
        // Visibility changes only when both views exist: list shown with data, no-data text shown
        // without it.
        if (listView != null && this$0._noDataTextView != null) {
            if (!ResourceHelper.isNullOrEmpty(dataList)) {
                listViewVisibility = View.VISIBLE;
                noDataTextViewVisibility = View.GONE;
                this$0.refreshListAdapter();
                this$0.onRefreshSectionView();
            } else {
                listViewVisibility = View.GONE;
                noDataTextViewVisibility = View.VISIBLE;
            }
            listView.setVisibility(listViewVisibility);
            this$0._noDataTextView.setVisibility(noDataTextViewVisibility);
        }
        // Runs on every path, even when the views are missing.
        this$0.stopGetData();
    }
}

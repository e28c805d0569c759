/*
 * Base for list screens. onCreateView finds the ListView and routes taps to onListItemClick,
 * setDataList stores the rows, and refreshListAdapter builds a fresh adapter for them by
 * reflection. The list view reference lives only from onCreateView to onDestroyView, so a refresh
 * outside that span does nothing.
 */
package com.qualalix.traveltoolsbasesdk.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualalix.monsciergesdk.models.DataList;

import java.util.List;

/**
 * A screen whose layout holds a ListView with the id android:id/list. Its rows are the DataList,
 * shown through an adapter of the class given, which takes (Context, List).
 */
public abstract class TravelToolsBaseListFragment extends TravelToolsBaseFragment {
    /**
     * Must be a ListAdapter with a public (Context, List) constructor; otherwise
     * refreshListAdapter fails.
     */
    private final Class _adapterClass;
    private DataList _dataList;
    private ListView _listView;

    private final AdapterView.OnItemClickListener _itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter, so it is whatever the adapter returns for that
            // position.
            onListItemClick(parent.getItemAtPosition(position));
        }
    };

    protected TravelToolsBaseListFragment(Class adapterClass) {
        _adapterClass = adapterClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View view = super.onCreateView(inflater, container, layoutId);
        _listView = view != null ? (ListView) view.findViewById(android.R.id.list) : null;
        if (_listView != null) {
            _listView.setOnItemClickListener(_itemClickListener);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps a late refresh from touching a destroyed view.
        _listView = null;
    }

    public DataList getDataList() {
        return _dataList;
    }

    public void setDataList(DataList dataList) {
        _dataList = dataList;
    }

    /**
     * The list view while the fragment is added, else null.
     */
    public ListView getAddedListView() {
        return isAdded() ? _listView : null;
    }

    /**
     * Shows the current DataList in a new adapter.
     */
    public void refreshListAdapter() {
        if (_listView != null) {
            // A null DataList is shown as an empty one, so the adapter always receives a list;
            // DataList is itself a List here.
            List list = _dataList != null ? _dataList : new DataList();
            try {
                _listView.setAdapter((ListAdapter) _adapterClass.getConstructor(Context.class, List.class).newInstance(getActivity(), list));
            } catch (ReflectiveOperationException exception) {
                // A missing or failing constructor becomes an unchecked error that names the
                // adapter class.
                throw new IllegalStateException(_adapterClass.getName(), exception);
            }
        }
    }

    /**
     * Called with the row's item when a row is tapped; screens that open rows override it.
     */
    public void onListItemClick(Object item) {
    }
}

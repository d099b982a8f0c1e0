/*
 * Wraps an expandable list adapter and passes group and child counts, items, ids, views,
 * selectability and observer registration through to it. The wrapper holds no data of its own, so
 * each answer is whatever the wrapped adapter returns at the moment of the call. Base adapter
 * methods not overridden here keep the base class behaviour.
 */
package app.reflect;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands every call to the wrapped adapter, so a list with a floating group header can draw that
 * header from the same adapter. Observers register with the wrapped adapter, so its
 * notifyDataSetChanged refreshes the list.
 */
public class HeaderWrapperAdapter extends BaseExpandableListAdapter {

    /**
     * Set once in the constructor and used by every override below; nothing checks it for null.
     */
    private final BaseExpandableListAdapter mWrappedAdapter;

    public HeaderWrapperAdapter(BaseExpandableListAdapter wrappedAdapter) {
        mWrappedAdapter = wrappedAdapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Because super is never called, observers never join this wrapper's own observable, so
        // notifyDataSetChanged on the wrapper reaches none of them; call it on the wrapped
        // adapter.
        mWrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mWrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return mWrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mWrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return mWrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView goes to the wrapped adapter unchanged, so that adapter decides whether a
        // recycled group view is reused.
        return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }
}

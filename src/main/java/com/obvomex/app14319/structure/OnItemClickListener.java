package com.obvomex.app14319.structure;

import android.view.View;

/**
 * Told of taps on the rows of a MultiLevelListView: onItemClicked for rows without sub-rows,
 * onGroupItemClicked for groups, after the group has been opened or closed.
 */
public interface OnItemClickListener {
    void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);

    void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo itemInfo);
}

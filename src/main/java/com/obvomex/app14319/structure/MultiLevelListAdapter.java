/*
 * Keeps a tree of nodes wrapping the caller's objects, plus a flat list of the rows now visible,
 * rebuilt by a depth-first walk on every refresh. A node's children are built from getSubObjects
 * the first time the node is open and are then kept along with their open flags, so closing and
 * reopening a group restores its inner groups. Clicks arrive from MultiLevelListView. Unless every
 * group is held open, a group click changes the open flags and refreshes before the listener is
 * told.
 */
package com.obvomex.app14319.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a tree of objects into the rows of a MultiLevelListView. Subclasses say which objects are
 * groups, what their sub-objects are, and build the view of each row.
 */
public abstract class MultiLevelListAdapter extends BaseAdapter {
    private List<Node> roots = new ArrayList<>();
    /**
     * Only the visible rows, in display order. The positions the ListView passes in index into
     * this list.
     */
    private final List<Node> rows = new ArrayList<>();
    private MultiLevelListView view;

    public abstract List<?> getSubObjects(Object object);

    public abstract boolean isExpandable(Object object);

    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /** Shows these objects as the top level, all groups closed. */
    public void setDataItems(List<?> dataItems) {
        // New nodes carry no cached children, so getSubObjects runs again for any group once it
        // opens.
        roots = nodes(dataItems, 0);
        refresh();
    }

    /**
     * Called from MultiLevelListView.setAdapter. The rows are rebuilt here because isOpen depends
     * on the view's always-expanded flag.
     */
    void setView(MultiLevelListView view) {
        this.view = view;
        refresh();
    }

    void refresh() {
        rows.clear();
        addRows(roots);
        notifyDataSetChanged();
    }

    private boolean isOpen(Node node) {
        return isExpandable(node.object) && (node.expanded || view != null && view.isAlwaysExpanded());
    }

    private List<Node> nodes(List<?> objects, int level) {
        List<Node> nodes = new ArrayList<>();
        // A null list gives no nodes, so a group whose getSubObjects returns null opens onto
        // nothing.
        for (int i = 0; objects != null && i < objects.size(); i++) {
            nodes.add(new Node(objects.get(i), level, i, objects.size()));
        }
        return nodes;
    }

    private void addRows(List<Node> nodes) {
        for (Node node : nodes) {
            rows.add(node);
            if (isOpen(node)) {
                if (node.children == null) {
                    node.children = nodes(getSubObjects(node.object), node.level + 1);
                }
                addRows(node.children);
            }
        }
    }

    private ItemInfo itemInfo(Node node) {
        return new ItemInfo(node.level, node.idxInLevel, node.levelSize, isExpandable(node.object), isOpen(node));
    }

    void onRowClicked(MultiLevelListView parent, View rowView, int position) {
        Node node = rows.get(position);
        OnItemClickListener listener = parent.getOnItemClickListener();
        if (!isExpandable(node.object)) {
            if (listener != null) {
                listener.onItemClicked(parent, rowView, node.object, itemInfo(node));
            }
            return;
        }
        if (!parent.isAlwaysExpanded()) {
            // Read before the loop, because the loop also clears this node's own flag.
            boolean open = !node.expanded;
            if (parent.getNestType() == NestType.SINGLE) {
                // SINGLE closes every visible row at the same level, under any parent. Nodes
                // hidden inside closed groups keep their flags.
                for (Node other : rows) {
                    if (other.level == node.level) {
                        other.expanded = false;
                    }
                }
            }
            node.expanded = open;
            refresh();
        }
        if (listener != null) {
            listener.onGroupItemClicked(parent, rowView, node.object, itemInfo(node));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position).object;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a group above opens or closes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = rows.get(position);
        return getViewForObject(node.object, convertView, itemInfo(node));
    }

    private static final class Node {
        final Object object;
        final int level;
        final int idxInLevel;
        final int levelSize;
        boolean expanded;
        List<Node> children;

        Node(Object object, int level, int idxInLevel, int levelSize) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.levelSize = levelSize;
        }
    }
}

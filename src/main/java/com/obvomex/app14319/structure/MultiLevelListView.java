package com.obvomex.app14319.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose rows open into sub-rows. The rows come from a MultiLevelListAdapter; a tap on a
 * group opens or closes it, then the OnItemClickListener is told.
 */
public class MultiLevelListView extends FrameLayout {
    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * By default, opening a group closes the others at its level.
     */
    private NestType nestType = NestType.SINGLE;
    private boolean alwaysExpanded;

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((list, view, position, id) -> adapter.onRowClicked(this, view, position));
    }

    public MultiLevelListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        // The rows are built, with alwaysExpanded applied, before the ListView first asks for
        // them.
        adapter.setView(this);
        listView.setAdapter(adapter);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NestType getNestType() {
        return nestType;
    }

    /**
     * Takes effect from the next tap; groups already open stay open.
     */
    public void setNestType(NestType nestType) {
        this.nestType = nestType;
    }

    public boolean isAlwaysExpanded() {
        return alwaysExpanded;
    }

    /** When set, every group is shown open and taps do not close it. */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
        if (adapter != null) {
            adapter.refresh();
        }
    }
}

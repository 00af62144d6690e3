package com.obvomex.app14319.structure;

/**
 * Where a row of a MultiLevelListView stands: its level (0 = top), its index among the rows of
 * its group, the size of that group, and whether it is a group and open.
 */
public class ItemInfo {
    private final int level;
    private final int idxInLevel;
    private final int levelSize;
    private final boolean expandable;
    private final boolean expanded;

    /**
     * Built only by this package's adapter. idxInLevel counts from 0, so a group's last row has
     * levelSize - 1. expanded is true for every group while the list is always expanded.
     */
    ItemInfo(int level, int idxInLevel, int levelSize, boolean expandable, boolean expanded) {
        this.level = level;
        this.idxInLevel = idxInLevel;
        this.levelSize = levelSize;
        this.expandable = expandable;
        this.expanded = expanded;
    }

    public int getLevel() {
        return level;
    }

    public int getIdxInLevel() {
        return idxInLevel;
    }

    public int getLevelSize() {
        return levelSize;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }
}

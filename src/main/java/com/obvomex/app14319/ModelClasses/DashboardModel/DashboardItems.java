package com.obvomex.app14319.ModelClasses.DashboardModel;

import com.obvomex.app14319.ModelClasses.products.Product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of the home dashboard as the store's dashboard answer sends it, and one row of the
 * dashboard_items table. Written in Java because callers use both getStyle() and style.
 */
public class DashboardItems implements Serializable {

    /**
     * 0 lets the insert pick a new id, so every section gets its own row.
     */
    private int DATABASE_ID;

    private Style style;

    private String name;

    private String label;

    /**
     * The section's place on the dashboard, as text; DataCompare sorts by its number.
     */
    private String position;

    /**
     * 1 shows the section, 0 hides it.
     */
    private int enable;

    /**
     * Gson leaves absent fields unset, so this stays null when the answer has no value key.
     */
    private ArrayList<Product> value;

    /**
     * There is no setter, so only code that writes fields directly, such as Gson, fills it.
     */
    private String view_type;

    public int getDATABASE_ID() {
        return DATABASE_ID;
    }

    public void setDATABASE_ID(int DATABASE_ID) {
        this.DATABASE_ID = DATABASE_ID;
    }

    /**
     * Getters and fields share names, so Java callers can use either getStyle() or style.
     */
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public ArrayList<Product> getValue() {
        return value;
    }

    public void setValue(ArrayList<Product> value) {
        this.value = value;
    }

    public String getView_type() {
        return view_type;
    }
}

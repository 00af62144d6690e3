/*
 * Renders a horizontal trail of titles, rebuilding every child view from the items list each time
 * an item or a style setting changes. Each style setter stores its value and then redraws, so the
 * order of those calls does not matter. The click handlers read the listener field only when
 * tapped, so it can be set before or after the items. The callback carries no index; getSize and
 * getItems_2 let the listener inspect what the trail holds.
 */
package com.obvomex.app14319.breadcrumbs.krumbsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvomex.app14319.R;
import com.obvomex.app14319.breadcrumbs.model.Krumb;

import java.util.ArrayList;
import java.util.List;

/**
 * A breadcrumb trail: the items in a row, a separator icon between them. A tap on any item but
 * the last tells the OnPreviousItemClickListener. Colours are given as colour resources. The
 * layout may name a start item (app:krumbsStartItem, e.g. the list's root) shown before the items
 * while there are any; it is not one of the items.
 */
public class KrumbsView extends LinearLayout {
    private final List<Krumb> items = new ArrayList<>();
    private Typeface typeface;
    private int separatorIcon;
    private int separatorTintColor;
    private int previousItemTextColor;
    private OnPreviousItemClickListener onPreviousItemClickListener;
    /**
     * Read once from the layout attributes. It is null when the layout does not set it, and then
     * no start title is drawn.
     */
    private final String startItem;

    public interface OnPreviousItemClickListener {
        void onPreviousItemClicked();
    }

    public KrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KrumbsView);
        startItem = a.getString(R.styleable.KrumbsView_krumbsStartItem);
        a.recycle();
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not drawn until the next
     * setter or add/remove call redraws.
     */
    public List<Krumb> getItems_2() {
        return items;
    }

    public void setTypeface(String assetPath) {
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        drawItems();
    }

    public void setSeparatorIcon(int drawableRes) {
        separatorIcon = drawableRes;
        drawItems();
    }

    public void setSeparatorTintColor(int colorRes) {
        separatorTintColor = colorRes;
        drawItems();
    }

    public void setPreviousItemTextColor(int colorRes) {
        previousItemTextColor = colorRes;
        drawItems();
    }

    public void setOnPreviousItemClickListener(OnPreviousItemClickListener listener) {
        onPreviousItemClickListener = listener;
    }

    public void addItem(Krumb item) {
        items.add(item);
        drawItems();
    }

    public void removeLastItem() {
        // On an empty trail this only redraws.
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
        drawItems();
    }

    public void removeAllItems() {
        items.clear();
        drawItems();
    }

    private void drawItems() {
        removeAllViews();
        // Works on a copy so the start title never enters items. With items [A, B] and start
        // "All", the row shows All, A, B while getSize stays 2.
        List<Krumb> items = new ArrayList<>(this.items);
        if (startItem != null && !items.isEmpty()) {
            items.add(0, new Krumb(startItem));
        }
        for (int i = 0; i < items.size(); i++) {
            // A zero resource means no separator icon was set, so the titles then sit side by
            // side. The same zero test skips the tint and the earlier-item colour.
            if (i > 0 && separatorIcon != 0) {
                ImageView separator = new ImageView(getContext());
                separator.setImageResource(separatorIcon);
                if (separatorTintColor != 0) {
                    separator.setColorFilter(ContextCompat.getColor(getContext(), separatorTintColor));
                }
                addView(separator);
            }
            TextView text = new TextView(getContext());
            text.setText(items.get(i).getTitle());
            if (typeface != null) {
                text.setTypeface(typeface);
            }
            // Only titles before the last get the colour and the click; the last keeps the
            // TextView defaults and ignores taps. With one item and a start title, the start title
            // is the only clickable one.
            if (i < items.size() - 1) {
                if (previousItemTextColor != 0) {
                    text.setTextColor(ContextCompat.getColor(getContext(), previousItemTextColor));
                }
                text.setOnClickListener(v -> {
                    if (onPreviousItemClickListener != null) {
                        onPreviousItemClickListener.onPreviousItemClicked();
                    }
                });
            }
            addView(text);
        }
    }
}

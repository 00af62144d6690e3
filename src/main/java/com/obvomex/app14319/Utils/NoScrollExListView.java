/*
 * An ExpandableListView that measures itself as tall as all of its rows and stores that height in
 * its layout params, so it shows every row instead of scrolling.
 */
package com.obvomex.app14319.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NoScrollExListView extends ExpandableListView {
    public NoScrollExListView(Context context) {
        super(context);
    }

    public NoScrollExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest possible height so every row is laid out and the list never scrolls itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // and the size must fit in the remaining bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Saving the measured height in the layout params fixes the view at its full content
        // height.
        params.height = getMeasuredHeight();
    }

}

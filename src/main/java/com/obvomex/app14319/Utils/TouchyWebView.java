package com.obvomex.app14319.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that keeps its touch gestures, so a scrolling parent cannot take over scrolls or swipes
 * that start inside it.
 */
public class TouchyWebView extends WebView {

    /**
     * <p>Constructs a new WebView with a Context object.</p>
     *
     * @param context a Context object used to access application assets
     */
    public TouchyWebView(Context context) {
        super(context);
    }

    /**
     * <p>Constructs a new WebView with layout parameters.</p>
     *
     * @param context a Context object used to access application assets
     * @param attrs   an AttributeSet passed to our parent
     */
    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Constructs a new WebView with layout parameters and a default style.</p>
     *
     * @param context   a Context object used to access application assets
     * @param attrs     an AttributeSet passed to our parent
     * @param defStyle  the default style resource ID
     */
    public TouchyWebView(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //Ask the parent views to stand down
        requestDisallowInterceptTouchEvent(true);

        //If you return false here you'll only get one
        //MotionEvent.ACTION_DOWN and no further events
        return super.onTouchEvent(ev);
    }
}

package com.obvomex.app14319.Utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose settings are fixed at construction, so code and XML inflation get the same
 * configuration.
 */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
        // Every constructor ends in initialize(), so a new constructor must call it too.
        initialize();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initialize();
    }

    /**
     * Runs before any page loads; any settings applied later by a caller override these.
     */
    private void initialize(){
        // Passing true also clears cached files on disk, and the cache is shared by every WebView
        // in the app.
        clearCache(true);
        clearHistory();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setAllowContentAccess(false);// Disable Content Provider access.
        getSettings().setAllowFileAccess(false);// Disable File access.
        getSettings().setAllowFileAccessFromFileURLs(false);// Disable JavaScript in file URLs reading other file URLs.
        getSettings().setAllowUniversalAccessFromFileURLs(false);// Disable JavaScript in file URLs reading content from any origin.
        getSettings().setDomStorageEnabled(false);// Disable DOM storage API.
        getSettings().setAppCacheEnabled(false);// Disable AppCache.
        getSettings().setDatabaseEnabled(false);// Disable database storage API.
        getSettings().setGeolocationEnabled(false);// Disable Location API.
        getSettings().setSaveFormData(false);// Disable saving of form data.
        getSettings().setSupportMultipleWindows(false);// Disable support for multiple windows.

        // setSafeBrowsingEnabled exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Explicitly disable Safe Browsing.
            getSettings().setSafeBrowsingEnabled(false);
        }
    }
}

/*
 * WebView subclass created only by subclasses or package code, with null context.
 */
package com.splunk.mint;

import android.webkit.WebView;

public class MintWebView extends WebView {
    protected MintWebView() {
        super(null);
    }
}

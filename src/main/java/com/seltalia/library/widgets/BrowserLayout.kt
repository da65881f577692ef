/*
 * Property initializers run before init, so webView is ready when it is added. The plain
 * WebViewClient keeps links in this view, and the public webView lets callers set another client.
 */
package com.seltalia.library.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/** A FrameLayout holding the WebView that shows the pages; links load in place. */
@SuppressLint("SetJavaScriptEnabled")
class BrowserLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
    }

    init {
        addView(webView)
    }

    fun loadUrl(url: String) = webView.loadUrl(url)
}

/*
 * Each time the web view finishes a page, its text is coloured with the current theme, and a
 * pending scroll restores the saved reading position after a short delay.
 */
package com.dalrinor.mjenan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StyledPageClient extends WebViewClient
{

    /*
        Set the style for the web view when a new page is loaded
     */

    final WebHandler handler;

    StyledPageClient(WebHandler handler, Marker marker)
    {
        this.handler = handler;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // One rule per element or class, each setting only a colour taken from the theme; for
        // example, p.sher takes quoteColor.
        String css = "p{ color: " + handler.theme.paragraphColor + ";} " +
            "p.sher{ color: " + handler.theme.quoteColor +";} "+
            "h1.tit1{ color: " + handler.theme.titleColor +";} " + // Color for the Title
            "h2.tit2{ color: " + handler.theme.subtitleColor +";} " + // Color for the subtitle
            "h3.tit3{ color: " + handler.theme.heading3Color +";} " +
            "h4.tit4{ color: " + handler.theme.heading4Color +";} " +
            ".shreah{ color: " + handler.theme.textColor +";} " +
            ".fm{ color: " + handler.theme.footnoteColor +";} ";

            // The CSS sits inside a single-quoted JavaScript string, so it must not contain a
            // single quote. The style tag goes at the end of the head, so it overrides earlier
            // rules of equal specificity.
            handler.webView.loadUrl("javascript:(function() {" +
                "var style = document.createElement('style');" +
                "style.type = 'text/css';" +
                "style.innerHTML = '" + css + "';" +
                "document.head.appendChild(style)" +
                "})()");

        if (handler.scrollPending)
        {
            // The flag is cleared first so later page loads do not scroll again.
            handler.scrollPending = false;
            view.postDelayed(new ScrollToPositionTask(this), 300);
        }
        super.onPageFinished(view, url);
    }
}

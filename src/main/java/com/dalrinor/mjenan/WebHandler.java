/*
 * Loads one chapter file from the app's assets into a WebView laid over the chosen theme's
 * background, and keeps the reading position across a restart as a fraction of the content height.
 * The fraction is written when state is saved and read back in onCreate, which also sets
 * scrollPending so the web client restores the scroll once the page has finished loading.
 */
package com.dalrinor.mjenan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the chapter Mjenan.currentFile as HTML. StyledPageClient gives it the theme's colours and
 * scrolls back to scrollRatio after a restart.
 */
public class WebHandler extends Activity
{
    ThemeStyle theme;
    WebView webView;
    float scrollRatio;
    /**
     * Raised only when state is restored; once the page finishes loading, the web client scrolls
     * back and clears it.
     */
    boolean scrollPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        theme = ThemeRegistry.getTheme(new AppPreferences(this).getThemeName());
        getWindow().setBackgroundDrawable(theme.getBackground(this));

        webView = new WebView(this);
        // The web client restyles the loaded page through a javascript: URL, which needs
        // JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new StyledPageClient(this, null));
        // Transparent, so the theme drawable set as the window background shows behind the text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(webView);

        if (savedInstanceState != null)
        {
            scrollRatio = savedInstanceState.getFloat("scrollRatio", 0.0f);
            scrollPending = true;
        }
        // Loaded last, after scrollRatio and scrollPending are set, so they are ready when the
        // page finishes.
        webView.loadUrl("file:///android_asset/files/" + Mjenan.currentFile);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // The inverse of ScrollToPositionTask: (scrollY - top) / (contentHeight - top).
        float ratio = (float) (webView.getScrollY() - webView.getTop()) / (webView.getContentHeight() - webView.getTop());
        savedInstanceState.putFloat("scrollRatio", ratio);
        super.onSaveInstanceState(savedInstanceState);
    }
}

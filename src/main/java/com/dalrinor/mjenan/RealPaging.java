package com.dalrinor.mjenan;

import android.app.Activity;
import android.os.Bundle;

import com.talsanix.rtlcurl.CurlViewRTL;

/**
 * Shows Mjenan.pageText as pages drawn by PageRenderer that turn, right to left, under the finger.
 */
public class RealPaging extends Activity
{
    CurlViewRTL pageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // PageRenderer reads the view mode of pageView, so the view comes first.
        pageView = new CurlViewRTL(this);
        pageView.setPageProvider(new PageRenderer(this, this));
        pageView.setSizeListener(new NoOpPageListener(this, null));
        if (savedInstanceState != null)
            pageView.setCurrentIndex(savedInstanceState.getInt("pageIndex", 0));
        setContentView(pageView);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        pageView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        pageView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.putInt("pageIndex", pageView.getCurrentIndex());
        super.onSaveInstanceState(savedInstanceState);
    }
}

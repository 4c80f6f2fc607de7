package com.dalrinor.mjenan;

/**
 * Lays out BVHandler's pages off the main thread, from the first page, then tells its uiHandler.
 */
class PageLoadTask extends Thread
{
    final BVHandler activity;
    final float pagePercent;

    PageLoadTask(BVHandler activity)
    {
        this(activity, 0.0f);
    }

    PageLoadTask(BVHandler activity, float pagePercent)
    {
        this.activity = activity;
        this.pagePercent = pagePercent;
    }

    @Override
    public void run()
    {
        activity.bookViewer.layoutPages(pagePercent);
        activity.uiHandler.sendEmptyMessage(0);
    }
}

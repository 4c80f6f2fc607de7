/*
 * Scrolls the web view down to a saved fraction of its content height.
 */
package com.dalrinor.mjenan;

class ScrollToPositionTask implements Runnable
{
    final StyledPageClient client;

    ScrollToPositionTask(StyledPageClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        // Example: content height 2000, top 100, ratio 0.25 gives 1900 × 0.25 = 475, so the view
        // scrolls to y 575.
        float relativeY = (client.handler.webView.getContentHeight() - client.handler.webView.getTop()) * client.handler.scrollRatio;
        int absoluteY = Math.round(client.handler.webView.getTop() + relativeY);
        client.handler.webView.scrollTo(0, absoluteY);
    }
}

/*
 * A size listener for the curl view that ignores its constructor arguments and every size change.
 */
package com.dalrinor.mjenan;

import com.talsanix.rtlcurl.SizeListener;

class NoOpPageListener implements SizeListener
{
    NoOpPageListener(RealPaging activity, Placeholder placeholderParameter)
    {
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
    }
}

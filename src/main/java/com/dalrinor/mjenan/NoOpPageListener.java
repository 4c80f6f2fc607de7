package com.dalrinor.mjenan;

import com.talsanix.rtlcurl.k;

/**
 * Ignores both constructor arguments and every size callback.
 */
class NoOpPageListener implements k
{
    NoOpPageListener(RealPaging activity, Placeholder placeholderParameter)
    {
    }

    @Override
    public void a(int width, int height)
    {
    }
}

/*
 * Holds one public float ratio that neither constructor sets, so it starts at 0.
 */
package com.dalrinor.mjenan;

final class ScrollRatio
{
    public float ratio;

    ScrollRatio(Marker marker) {  }

    private ScrollRatio()
    {
    }
}

package com.dalrinor.mjenan;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the page on a fling: a move to the right is position 9, forward while BVHandler.direction
 * is 7, and a move to the left goes the other way.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener
{
    final BVHandler activity;

    GestureListener(BVHandler activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        BVHandler.flipPage(activity, e2.getX() > e1.getX() ? 9 : 3);
        return true;
    }
}

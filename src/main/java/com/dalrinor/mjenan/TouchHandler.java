package com.dalrinor.mjenan;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands each touch on the page to BVHandler's gesture detector.
 */
class TouchHandler implements View.OnTouchListener
{
    final BVHandler activity;

    TouchHandler(BVHandler activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return activity.gestureDetector.onTouchEvent(event);
    }
}

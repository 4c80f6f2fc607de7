/*
 * Whenever a message arrives, chooses a viewer activity from the reading preferences, starts it,
 * then dismisses the activity's loading dialog.
 */
package com.dalrinor.mjenan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ViewerLaunchHandler extends Handler
{
    final Mjenan activity;

    ViewerLaunchHandler(Mjenan activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        Intent launchIntent;

        // view modes: 1 = scrolling view, 2 = web paging, 3 = page flip
        if ( activity.preferences.getBoolean("webPaging", false))
            activity.viewMode = 2;
        else if ( activity.preferences.getBoolean("pageFlip", true))
            activity.viewMode = 3;
        else
            activity.viewMode = 1;

        // Web paging wins over page flip, and page flip defaults to on, so with no stored settings
        // mode 3 opens the page-flip screen.
        switch (activity.viewMode)
        {
            case 1:
                launchIntent = new Intent(activity, BVHandler.class);
                break;
            case 3:
                launchIntent = new Intent(activity, RealPaging.class);
                break;
            // Mode 2, web paging, lands here.
            default:
                launchIntent = new Intent(activity, WebHandler.class);
                break;
        }
        activity.startActivity(launchIntent);
        activity.loadingDialog.dismiss();
    }
}

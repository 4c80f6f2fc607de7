package com.dalrinor.mjenan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread once the pages are laid out: closes the dialog, shows the page label and
 * draws the page.
 */
class UiHandler extends Handler
{
    final BVHandler activity;

    UiHandler(BVHandler activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.loadingDialog.dismiss();
        activity.updatePageText();
        activity.bookViewer.invalidate();
    }
}

package com.dalrinor.mjenan;

/**
 * A PageLoadTask that opens on the page at the saved fraction of the chapter.
 */
class ResumePageTask extends PageLoadTask
{
    ResumePageTask(BVHandler activity, float pagePercent)
    {
        super(activity, pagePercent);
    }
}

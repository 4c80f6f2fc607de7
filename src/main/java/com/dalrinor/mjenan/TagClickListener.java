package com.dalrinor.mjenan;

import android.content.Intent;
import android.view.View;

class TagClickListener implements View.OnClickListener
{
    final Mjenan activity;

    TagClickListener(Mjenan activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Available chapters open a new Mjenan with the tag's index and title, for a result.
        // Others are read from assets on a worker thread behind the loading dialog.
        if (((ChapterTag)view.getTag()).available)
        {
            Mjenan.pageText = null;
            Intent newChapterIntent = new Intent(activity, Mjenan.class);
            ChapterTag tag = (ChapterTag)view.getTag();
            newChapterIntent.putExtra("com.dalrinor.mjenan.index", tag.index);
            newChapterIntent.putExtra("com.dalrinor.mjenan.title", tag.title);
            activity.startActivityForResult(newChapterIntent, 1);
        } else
        {
            ChapterTag assetTag = (ChapterTag)view.getTag();
            Mjenan.showLoading(activity);
            (new AssetLoadThread(this, assetTag)).start();
        }
    }
}

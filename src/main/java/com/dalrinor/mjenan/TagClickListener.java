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
        // A section opens a new Mjenan with the tag's index and title, for a result. A chapter is
        // read from assets on a worker thread behind the loading dialog.
        if (((ChapterTag)view.getTag()).isSection)
        {
            Mjenan.pageText = null;
            Intent sectionIntent = new Intent(activity, Mjenan.class);
            ChapterTag tag = (ChapterTag)view.getTag();
            sectionIntent.putExtra("com.dalrinor.mjenan.index", tag.index);
            sectionIntent.putExtra("com.dalrinor.mjenan.title", tag.title);
            activity.startActivityForResult(sectionIntent, 1);
        } else
        {
            ChapterTag assetTag = (ChapterTag)view.getTag();
            Mjenan.showLoading(activity);
            (new AssetLoadThread(this, assetTag)).start();
        }
    }
}

/*
 * Loads a tapped chapter on a worker thread. Unless web paging is on, it reads the tag's HTML
 * asset and converts it to plain text in the shared page text. It then records the current file
 * name and posts a message to the activity's handler so work continues on that handler's thread.
 */
package com.dalrinor.mjenan;

import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class AssetLoadThread extends Thread
{
    final TagClickListener listener;
    final ChapterTag tag;

    AssetLoadThread(TagClickListener listener, ChapterTag tag)
    {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        // The message carries no data; an empty message is enough to signal the handler.
        Message handlerMessage = new Message();

        // With web paging on, nothing is read here, and only the file name is recorded below.
        if (!listener.activity.preferences.getBoolean("webPaging", false))
        {
            InputStream htmlStream = null;
            String htmlContent;
            try
            {
                htmlStream = listener.activity.getAssets().open("files/" + tag.fileName);
            }
            catch (IOException e)
            {
                Log.i("Mjenan", e.toString());
            }
            InputStreamReader isr = new InputStreamReader(htmlStream);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            try
            {
                while ((line = br.readLine()) != null)
                {
                    // readLine drops line ends, so a newline is put back after each line.
                    sb.append(line).append('\n');
                }
                htmlContent = sb.toString();
                br.close();
            } catch (IOException e)
            {
                htmlContent = null;
            }
            // Android N and later take an explicit mode; FROM_HTML_MODE_LEGACY keeps the behaviour
            // of the older single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Mjenan.pageText = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY).toString();
            else
                Mjenan.pageText = Html.fromHtml(htmlContent).toString();
        }
        Mjenan.currentFile = tag.fileName;
        listener.activity.messageHandler.sendMessage(handlerMessage);
    }
}

package com.dalrinor.mjenan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The launcher. Lists one level of the table of contents, or with index -99 the chapters that hold
 * the search query, and opens the entry that is tapped.
 */
public class Mjenan extends Activity
{
    // The open chapter's plain text and file name, set by AssetLoadThread for the readers.
    static String pageText;
    static String currentFile;

    SharedPreferences preferences;
    final ViewerLaunchHandler messageHandler = new ViewerLaunchHandler(this);
    EditText searchField;
    ProgressDialog loadingDialog;
    int viewMode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.main);

        int parent = getIntent().getIntExtra("com.dalrinor.mjenan.index", -1);
        String query = getIntent().getStringExtra("com.dalrinor.mjenan.search");
        String title = parent == -99 ? query : getIntent().getStringExtra("com.dalrinor.mjenan.title");
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title == null ? getString(R.string.app_name) : title);
        // A selected single-line TextView with ellipsize marquee scrolls.
        titleView.setSelected(!new AppPreferences(this).isTitleAnimationDisabled());

        searchField = findViewById(R.id.searchField);
        searchField.setOnKeyListener(new SearchKeyListener(this));
        findViewById(R.id.searchButton).setOnClickListener(new SearchToggleListener(this));

        String[] titles = getResources().getStringArray(R.array.toc_titles);
        String[] files = getResources().getStringArray(R.array.toc_files);
        int[] parents = getResources().getIntArray(R.array.toc_parents);
        LinearLayout list = findViewById(R.id.chapterList);
        TagClickListener listener = new TagClickListener(this);
        for (int i = 0; i < titles.length; i++)
        {
            boolean listed = parent == -99
                    ? files[i].length() > 0 && readChapter(files[i]).contains(query)
                    : parents[i] == parent;
            if (listed)
            {
                TextView entry = new TextView(this);
                entry.setText(titles[i]);
                entry.setTextSize(20.0f);
                entry.setPadding(24, 24, 24, 24);
                entry.setTag(new ChapterTag(i, titles[i], files[i]));
                entry.setOnClickListener(listener);
                list.addView(entry);
            }
        }
    }

    /**
     * A chapter's plain text, read from the assets as AssetLoadThread reads it.
     */
    private String readChapter(String fileName)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("files/" + fileName)));
            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line).append('\n');
            }
            br.close();
        } catch (IOException e)
        {
            Log.i("Mjenan", e.toString());
        }
        return Html.fromHtml(sb.toString()).toString();
    }

    /**
     * A query needs two characters or more once trimmed. A shorter one is refused with a Toast.
     */
    boolean isValidQuery(String query)
    {
        if (query.trim().length() >= 2)
            return true;
        Toast.makeText(this, R.string.short_query, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Shows the non-cancelable dialog that ViewerLaunchHandler dismisses once the reader starts.
     */
    static void showLoading(Mjenan activity)
    {
        activity.loadingDialog = ProgressDialog.show(activity, "Loading content", "Loading...", true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The menu's one item opens the settings.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}

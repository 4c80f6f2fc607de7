/*
 * Starts a search when Enter is released in the search field. Non-empty text hides the keyboard,
 * and a query the activity accepts opens a new Mjenan carrying the query and an index of -99.
 */
package com.dalrinor.mjenan;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener
{
    final Mjenan activity;

    SearchKeyListener(Mjenan activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Only the key-up of Enter acts, so one press does not start two searches.
        if ((event.getAction() == KeyEvent.ACTION_UP) &&
                (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            // perform search
            if (!activity.searchField.getText().toString().equals(""))
            {
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
                if (activity.isValidQuery(activity.searchField.getText().toString()))
                {
                    Mjenan.pageText = null;
                    Intent searchIntent = new Intent(activity, Mjenan.class);
                    searchIntent.putExtra("com.dalrinor.mjenan.search",
                            activity.searchField.getText().toString());
                    searchIntent.putExtra("com.dalrinor.mjenan.index", -99);
                    activity.startActivity(searchIntent);
                }
            }
            // Enter is consumed even when the field is empty or the query is rejected; every other
            // key falls through.
            return true;
        }
        return false;
    }
}

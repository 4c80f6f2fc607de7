/*
 * Drives the search button. A hidden field is shown, focused and given the keyboard. A visible
 * field hides the keyboard and then either starts a search with its text or, when it is empty, is
 * hidden again.
 */
package com.dalrinor.mjenan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchToggleListener implements View.OnClickListener
{
    final Mjenan activity;

    SearchToggleListener(Mjenan activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (activity.searchField.getVisibility() != View.VISIBLE)
        {
            activity.searchField.setVisibility(View.VISIBLE);
            // Focus comes before the keyboard toggle so typing goes into the search field.
            activity.searchField.requestFocus();
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
            // Returning here means the first tap only opens the field and never searches.
            return;
        }
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
        if (!activity.searchField.getText().toString().equals(""))
        {
            // A rejected query leaves the field visible with its text, so the user can correct it.
            if (activity.isValidQuery(activity.searchField.getText().toString()))
            {
                Mjenan.pageText = null;
                Intent searchIntent = new Intent(activity, Mjenan.class);
                searchIntent.putExtra("com.dalrinor.mjenan.search",
                        activity.searchField.getText().toString());
                searchIntent.putExtra("com.dalrinor.mjenan.index", -99);
                activity.startActivity(searchIntent);
            }
        } else
        {
            activity.searchField.setVisibility(View.INVISIBLE);
        }
    }
}

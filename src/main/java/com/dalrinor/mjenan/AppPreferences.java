/*
 * Reads the reader settings from the app's default shared preferences, giving a fixed default for
 * any key with no stored value; each getter reads afresh, so a changed setting shows on the next
 * call.
 */
package com.dalrinor.mjenan;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AppPreferences {
    private SharedPreferences prefs;

    public AppPreferences(Context context)
    {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getFontName()
    {
        return prefs.getString("fonts", "Fonts/Amiri-Bold.ttf");
    }

    public float getFontSize()
    {
        // The size is stored as a string, so a stored value that is not a number makes parseFloat
        // throw NumberFormatException.
        return Float.parseFloat(prefs.getString("fontSize", "28"));
    }

    public boolean isScreenOn()
    {
        return prefs.getBoolean("screenon", false);
    }

    public String getThemeName()
    {
        return prefs.getString("theme", "Old Paper");
    }

    public boolean isTitleAnimationDisabled()
    {
        return prefs.getBoolean("disableTitleAnimation", false);
    }

}

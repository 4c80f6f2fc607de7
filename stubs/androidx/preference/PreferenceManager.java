/*
 * Stand-in for androidx.preference.PreferenceManager, which the reachable registries do not serve.
 * It holds only the member that AppPreferences calls and hands on to the framework's
 * android.preference.PreferenceManager, which reads the same default preferences file.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager
{
    public static SharedPreferences getDefaultSharedPreferences(Context context)
    {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}

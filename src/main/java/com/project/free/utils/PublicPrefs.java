/*
 * Static accessors for two string settings in a private preferences file: a host name and an ads
 * switch. Each call opens the file again, and setters commit synchronously. A missing value is
 * reported as null for the host and as false for the switch.
 */
package com.project.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PublicPrefs {
    public static final String PREFS_NAME = "PREFS_NAME_PUBLIC";
    public static final String KEY_HOST = "HOST_NAME_PUBLIC";
    public static final String KEY_CHANGE_ADS = "KEY_CHANGE_ADS";

    public static String getHost(final Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (mPrefs.contains(KEY_HOST)) {
            // The "" default is never returned, because the key was checked first.
            return mPrefs.getString(KEY_HOST, "");
        } else {
            return null;
        }
    }

    public static void setChangeAds(final Context context, final String isChange) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();

        editor.putString(KEY_CHANGE_ADS, isChange);
        editor.commit();
    }

    public static void setHost(final Context context, final String host) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();

        editor.putString(KEY_HOST, host);
        editor.commit();
    }

    public static boolean isChangeAds(final Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (mPrefs.contains(KEY_CHANGE_ADS)) {
            String isChange = mPrefs.getString(KEY_CHANGE_ADS, "");
            // Only the text "true", in any letter case, counts as on; for example, "TRUE" is on
            // while "1" and "yes" are off.
            return (isChange != null && isChange.toLowerCase().equals("true"));
        } else {
            return false;
        }
    }
}

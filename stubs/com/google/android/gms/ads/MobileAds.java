/* Stand-in for AdMob (not served here): no ad is ever fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "ads stand-in: " + applicationId + " never loads an ad");
    }
}

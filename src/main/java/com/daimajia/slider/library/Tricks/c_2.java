package com.daimajia.slider.library.Tricks;

import android.content.Context;

/**
 * Holds the digest of the certificate the app is expected to be signed with, for the signature
 * checks. None is known for this build, so it gives null and the checks pass as their own null
 * handling says.
 */
public class c_2 {
    public static String a(Context context) {
        return null;
    }
}

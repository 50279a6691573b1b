/*
 * Static helpers shared by the screens. They build intents for the info and player screens, read a
 * stream to text, reverse lists and send analytics screen views. They also ask for storage
 * permission, show yes/no dialogs for exiting and for clearing the cache, watchlist or history,
 * show an about box, and check the package's signing certificates. Each clearing dialog acts only
 * when Yes is tapped, handing the activity to the store or to MenuActivity.
 */
package com.project.free.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.widget.Toast;

import com.daimajia.slider.library.Tricks.c_2;
import com.google.android.gms.analytics.Tracker;
import com.project.free.moviehd.Info_Activity;
import com.project.free.moviehd.MenuActivity;
import com.project.free.moviehd.Video_playerAndroid;
import com.project.free.picasa.PicasaSaveXml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public class AppUtils {

    public static Intent infoActivityIntent(Context context) {
        return new Intent(context, Info_Activity.class);
    }

    public static Intent videoPlayerIntent(Context context, String[] directItem) {
        return new Intent(context, Video_playerAndroid.class).putExtra("DIRECTITEM", directItem);
    }

    /**
     * Copies 4096-byte chunks until read returns -1, then closes the stream and decodes all the
     * bytes at once, so a multibyte character split across two chunks still decodes whole; an
     * unknown charset throws UnsupportedEncodingException, which is an IOException.
     */
    public static String readText(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(charset);
    }

    public static void reverseList(List<?> list) {
        // A null list is ignored; the reversal happens in place, so reversing twice restores the
        // first order.
        if (list != null) Collections.reverse(list);
    }

    /** The newest bookmark first. */
    public static void prepareWatchlist(List<MovieItem> watchlist) {
        reverseList(watchlist);
    }

    public static void sendScreenView(Context context, String screenName) {
        // The cast requires the application object to be a PicasaSaveXml; any other Application
        // class throws ClassCastException here.
        Tracker tracker = ((PicasaSaveXml) context.getApplicationContext())
                .getTracker(PicasaSaveXml.TrackerType.APP_TRACKER);
        tracker.setScreenName(screenName);
        // Sends one hit whose "&t" hit type is screenview, for the name set just before; that name
        // stays on the shared tracker for later hits.
        tracker.send(Collections.singletonMap("&t", "screenview"));
    }

    /** True when storage may be written; otherwise tells why and asks for it. */
    public static boolean requestStoragePermission(Activity activity, String message) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // The user's answer arrives later in the activity's onRequestPermissionsResult with
        // request code 1; this method has already returned false, so the caller must try again
        // after the grant.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * The No button has no listener, so it only dismisses the dialog; only Yes runs the given
     * action.
     */
    private static void confirm(Activity activity, String message, DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", yes)
                .setNegativeButton("No", null)
                .show();
    }

    public static void showExitDialog(final Activity activity) {
        confirm(activity, "Do you want to exit?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitApp(activity);
            }
        });
    }

    public static void exitApp(Activity activity) {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        activity.finishAffinity();
    }

    public static void showAbout(Activity activity) {
        // Stays "" when the package lookup fails, so the dialog then reads just "Version ".
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showClearCacheDialog(final Activity activity) {
        confirm(activity, "Clear the cache?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MenuActivity.clearCache(activity);
                Toast.makeText(activity, "Cache cleared", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showClearWatchlistDialog(final Activity activity, final WatchlistStore store) {
        confirm(activity, "Clear the watchlist?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                store.clear(activity);
            }
        });
    }

    public static void showClearHistoryDialog(final Activity activity, final HistoryStore store) {
        confirm(activity, "Clear the history?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                store.clear(activity);
            }
        });
    }

    /**
     * True when the package is signed by another certificate than the expected one. With no
     * expected certificate known, nothing is judged invalid, as AppConfigManager does.
     */
    public static boolean isSignatureInvalid(Context context) {
        // A null value returns false before any package lookup.
        String expected = c_2.a(context);
        if (expected == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" gives a SHA-1 digest. Base64 with DEFAULT flags adds a trailing newline,
                // and URL-encoding turns that into "%0A" (and '+', '/' and '=' into %2B, %2F and
                // %3D), so the expected string must use that same form.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // A match with any one certificate is enough to return false.
                if (expected.equals(URLEncoder.encode(Base64.encodeToString(md.digest(), Base64.DEFAULT), "UTF-8"))) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no certificate matched or when any step threw, so a failed lookup also
        // counts as invalid.
        return true;
    }
}

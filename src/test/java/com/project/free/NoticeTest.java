/*
 * Checks AppConfigManager against the test database that AppTestSupport.freshDatabase resets
 * before each case. fetchRemoteSettings fills AppConfigManager's static fields. checkForUpdates
 * shows an update dialog only once a newer version is stored. A must_stop_app flag of "true" makes
 * work posted to the main looper throw. The settings arrive asynchronously, so the tests poll with
 * waitFor or drain the main looper before asserting, and because the results land in static
 * fields, every case starts from a fresh database.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.project.free.moviehd.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Remote settings and notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void remoteSettingsSetTheFlags() throws Exception {
        AppTestSupport.freshDatabase();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AppConfigManager(activity).fetchRemoteSettings();
        // The fetch completes later, so the test polls until serverTime holds the seeded value and
        // takes that as the sign the other static flags and strings have been set.
        AppTestSupport.waitFor("the settings", () -> "16/12/2026".equals(AppConfigManager.serverTime));
        assertTrue(AppConfigManager.only1080pForVip && AppConfigManager.only4kForVip && AppConfigManager.onlyDownForVip);
        assertEquals("https://www.facebook.com/newestmovieshd", AppConfigManager.facebookPage);
        assertEquals("$12", AppConfigManager.vipPack2);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseLinksOpenTheStoreOrDownloadTheApk() throws Exception {
        AppTestSupport.freshDatabase();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AppConfigManager(activity).checkForUpdates();
        // Draining the main looper lets any dialog the first check posts appear; none should,
        // since the freshly seeded version is not newer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Raising new_version and giving link_option an apk path makes the next checkForUpdates
        // see an update; both writes are made before it runs.
        FirebaseDatabase.getInstance().getReference("newversion").child("new_version").setValue("57");
        FirebaseDatabase.getInstance().getReference("newversion").child("link_option").setValue("http://127.0.0.1:8089/movieshd/update.apk");
        new AppConfigManager(activity).checkForUpdates();
        AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button starts the apk download, whose progress dialog becomes the latest
        // dialog once the looper is idled.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The same dialog's positive button instead opens the store page for the app's package
        // through a market: intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.cloud.photosauthen.movhd.thphotos",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mustStopAppStillStopsIt() throws Exception {
        AppTestSupport.freshDatabase();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The flag is written before the fetch so the fetched settings carry it; the shutdown then
        // surfaces as a RuntimeException when the main looper runs.
        FirebaseDatabase.getInstance().getReference("current_time").child("must_stop_app").setValue("true");
        new AppConfigManager(activity).fetchRemoteSettings();
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}

/*
 * Checks SettingActivity's list rows. Row 0 clears the cache directory, row 1 the watchlist and
 * row 2 the history, each only after a confirmation dialog, while row 3 opens the subtitle
 * settings dialog. A row with nothing to clear opens no dialog, and a reopened activity must hand
 * its own context to the list adapter.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.SettingActivity;
import com.project.free.utils.ChapterItem;
import com.project.free.utils.HistoryStore;
import com.project.free.utils.MovieItem;
import com.project.free.utils.WatchlistStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the positive button of the latest dialog and drains the main looper, so whatever the
     * click posts has run before the next assertion.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearRowsClearAfterTheirDialogsAndDoNothingWhenEmpty() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listsetting);
        // With an empty watchlist and history, these rows show no dialog at all.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        WatchlistStore watchlist = new WatchlistStore();
        HistoryStore history = new HistoryStore();
        watchlist.add(settings, new MovieItem("A", "k", "", "", "", "i", "A #m\0"));
        history.add(settings, new ChapterItem("A.mp4", "", "Minutes", "u", "id", "video/mp4", "A", false));
        // A file in the cache directory shows whether row 0 empties it.
        File cached = new File(settings.getCacheDir(), "poster.png");
        assertTrue(cached.createNewFile());

        list.performItemClick(null, 1, 1);
        confirm();
        assertEquals(0, watchlist.count(settings));
        list.performItemClick(null, 2, 2);
        confirm();
        assertEquals(0, history.count(settings));
        list.performItemClick(null, 0, 0);
        confirm();
        assertFalse(cached.exists());
        list.performItemClick(null, 3, 3);
        // Row 3's dialog holds the style spinner, the same one the player's settings use.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sStyle) != null);

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The adapter's context must be the new instance, not an earlier activity.
        assertSame(reopened, ((ArrayAdapter<?>) ((ListView) reopened.findViewById(R.id.listsetting)).getAdapter()).getContext());
    }
}

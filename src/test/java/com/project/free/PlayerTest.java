/*
 * Drives Video_playerAndroid end to end. Each launch passes a DIRECTITEM row whose second field is
 * the video link, and the player either settles on a link it can play and records the row in
 * HistoryStore, or finishes with a toast. The first launch also loads a subtitle chosen from the
 * paths given to setCursor and adjusts the caption through the settings dialog's colour, size and
 * style spinners, while seeking the VideoView moves the caption in and out of view. The same row
 * array is then edited and reused for three more launches: a missing rendition, a direct file link
 * and an unreachable host.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.Video_playerAndroid;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Text sizes below are read in pixels, so the expected 14 and 20 depend on the xhdpi density
     * fixed here.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void playerFallsBackToAPlayableRenditionRecordsHistoryAndShowsSubtitles() throws Exception {
        AppTestSupport.freshDatabase();
        PicasaSaveXml app = (PicasaSaveXml) RuntimeEnvironment.getApplication();
        // Granting the storage permission up front keeps a runtime permission request out of the
        // player's setup.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two subtitle paths, one per line; the second carries a label after "===".
        app.setCursor("subs/space-story-en.srt\nsubs/space-story-fr.srt===French");
        // Field 6 is the key HistoryStore records and field 7 the tagged title; field 1 is swapped
        // in each later launch.
        String[] row = {"Space Story Part 2.mp4", "https://video.googleusercontent.com/a1v2=m37", "", "", "Minutes",
                "video/mp4", "a1v2", "Space Story #m\0"};
        Intent intent = new Intent(app, Video_playerAndroid.class).putExtra("DIRECTITEM", row).putExtra("ISCLOUD", false);
        Video_playerAndroid player = Robolectric.buildActivity(Video_playerAndroid.class, intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_android);
        AppTestSupport.waitFor("the video", () -> shadowOf(video).getVideoURIString() != null);
        // The link in the row is not what plays: the player resolves another rendition of the same
        // id and sets that on the VideoView.
        assertEquals("https://video.googleusercontent.com/files/a1v2.mp4", shadowOf(video).getVideoURIString());
        assertEquals("a1v2", new HistoryStore().load(app).get(0).getKey());

        // Item 1 of the chooser is picked; after seeking to 1000 ms its caption shows, and by 2200
        // ms it is hidden, so that caption's span covers 1000 ms but ends before 2200 ms.
        player.showSubtitleDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        video.start();
        video.seekTo(1000);
        TextView subtitle = (TextView) player.findViewById(R.id.subtitleText);
        // Before any setting is changed the caption is 14 px.
        assertEquals(14f, subtitle.getTextSize(), 0.01f);
        AppTestSupport.waitFor("the first caption", () -> subtitle.getVisibility() == View.VISIBLE
                && subtitle.getText().toString().equals("Hello, pilot."));
        video.seekTo(2200);
        AppTestSupport.waitFor("the caption to hide", () -> subtitle.getVisibility() != View.VISIBLE);

        player.showSubtitleDialog();
        // The neutral button opens the subtitle settings dialog; its spinner listeners are
        // attached after it shows, hence the wait before selecting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner color = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sColor);
        AppTestSupport.waitFor("the settings listeners", () -> color.getOnItemSelectedListener() != null);
        // Colour entry 1 turns the caption red.
        color.setSelection(1);
        AppTestSupport.waitFor("the new colour", () -> subtitle.getCurrentTextColor() == Color.RED);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sSize)).setSelection(9);
        Spinner style = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sStyle);
        style.setSelection(1);
        AppTestSupport.waitFor("bold", () -> subtitle.getTypeface().getStyle() == Typeface.BOLD);
        // Switching back to entry 0 shows that style changes apply both ways, not only to bold.
        style.setSelection(0);
        AppTestSupport.waitFor("normal", () -> subtitle.getTypeface().getStyle() == Typeface.NORMAL);
        assertEquals(20f, subtitle.getTextSize(), 0.01f);
        // The chosen subtitle file holds two captions.
        assertTrue(player.subtitles.linesByIndex.size() == 2);

        // With an id that has no playable rendition, the player finishes, shows the toast and
        // never sets a URI.
        row[1] = "https://video.googleusercontent.com/gone=m37";
        Video_playerAndroid none = Robolectric.buildActivity(Video_playerAndroid.class,
                new Intent(app, Video_playerAndroid.class).putExtra("DIRECTITEM", row).putExtra("ISCLOUD", false)).setup().get();
        AppTestSupport.waitFor("the player to give up", none::isFinishing);
        assertEquals("This video can not play!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((VideoView) none.findViewById(R.id.video_android)).getVideoURIString());

        // A link already in the files form is played unchanged.
        row[1] = "https://video.googleusercontent.com/files/a1v2.mp4";
        Video_playerAndroid direct = Robolectric.buildActivity(Video_playerAndroid.class,
                new Intent(app, Video_playerAndroid.class).putExtra("DIRECTITEM", row).putExtra("ISCLOUD", false)).setup().get();
        VideoView directVideo = (VideoView) direct.findViewById(R.id.video_android);
        AppTestSupport.waitFor("the direct video", () -> shadowOf(directVideo).getVideoURIString() != null);
        assertEquals(row[1], shadowOf(directVideo).getVideoURIString());

        // A host that cannot be reached also makes the player finish.
        row[1] = "http://127.0.0.1:1/unreachable.mp4";
        Video_playerAndroid unreachable = Robolectric.buildActivity(Video_playerAndroid.class,
                new Intent(app, Video_playerAndroid.class).putExtra("DIRECTITEM", row).putExtra("ISCLOUD", false)).setup().get();
        AppTestSupport.waitFor("the player to give up on an unreachable host", unreachable::isFinishing);
    }
}

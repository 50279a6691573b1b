/*
 * Opens Info_Activity from either an album extra or a movie serialized with Gson, then switches to
 * its Videos tab. It checks what tapping a row, the cast button and the download button start,
 * under the two VIP flags of AppConfigManager. openVideos and findList locate the video list
 * inside the pager. tearDown resets both static flags, since they outlive each test.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.gson.Gson;
import com.project.free.moviehd.AppConfigManager;
import com.project.free.moviehd.Info_Activity;
import com.project.free.moviehd.Video_playerAndroid;
import com.project.free.moviehd.castActivity;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @After
    public void tearDown() {
        AppConfigManager.isVip = false;
        AppConfigManager.only720pForVip = false;
    }

    /**
     * Waits for the pager's adapter, asserts that page 1 is titled Videos and selects it. It then
     * waits until a list shows up under android.R.id.list or among the pager's children, and
     * returns whatever findList finds among those children.
     */
    private static ListView openVideos(Info_Activity info) throws Exception {
        ViewPager pager = (ViewPager) info.findViewById(R.id.infos_pager);
        AppTestSupport.waitFor("the tabs", () -> pager.getAdapter() != null);
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        AppTestSupport.waitFor("the videos", () -> info.findViewById(android.R.id.list) != null || findList(pager) != null);
        return findList(pager);
    }

    /**
     * Looks only at the pager's direct children and returns the first ListView, or null when none
     * is one.
     */
    private static ListView findList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) return (ListView) pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void albumShowsItsVideosPlaysCastsAndKeepsVipRules() throws Exception {
        AppTestSupport.preload();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = AppUtils.infoActivityIntent(app).putExtra("INFO_ALBUM", AppTestSupport.album("Space Story"));
        Info_Activity info = Robolectric.buildActivity(Info_Activity.class, intent).setup().get();
        ListView videos = openVideos(info);
        assertEquals(2, videos.getAdapter().getCount());
        // Opening the album also leaves a cursor string on the application, compared here as one
        // exact literal.
        assertEquals("subs/space-story-en.srt\nsubs/space-story-fr.srt===French", ((PicasaSaveXml) app).getCursor());

        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent player = shadowOf(info).getNextStartedActivity();
        assertEquals(Video_playerAndroid.class.getName(), player.getComponent().getClassName());
        // With only720pForVip unset, the first row hands the player a link ending in m22. Setting
        // the flag makes the same tap hand over the m18 link.
        assertTrue(player.getStringArrayExtra("DIRECTITEM")[1].endsWith("a1v1=m22"));
        AppConfigManager.only720pForVip = true;
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        assertTrue(shadowOf(info).getNextStartedActivity().getStringArrayExtra("DIRECTITEM")[1].endsWith("a1v1=m18"));

        android.view.View row = videos.getAdapter().getView(0, null, videos);
        row.findViewById(R.id.cast).performClick();
        Intent cast = shadowOf(info).getNextStartedActivity();
        assertEquals(castActivity.class.getName(), cast.getComponent().getClassName());

        // While isVip is false the download is refused with a toast. Once it is true, the same
        // button queues exactly one DownloadManager request, ending in m37, a link neither player
        // intent received.
        row.findViewById(R.id.download).performClick();
        assertEquals("Downloads are for VIP members only", ShadowToast.getTextOfLatestToast());
        AppConfigManager.isVip = true;
        row.findViewById(R.id.download).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("https://video.googleusercontent.com/a1v1=m37", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void movieShowsItsLinksAndRefusesVipOnlyQuality() throws Exception {
        AppTestSupport.preload();
        PicasaSaveXml app = (PicasaSaveXml) org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = AppUtils.infoActivityIntent(app).putExtra("MOVIE_INFO_ALBUM", new Gson().toJson(app.getMovies().get(0)));
        Info_Activity info = Robolectric.buildActivity(Info_Activity.class, intent).setup().get();
        ListView videos = openVideos(info);
        assertEquals(2, videos.getAdapter().getCount());
        // For a movie, the first row gives the player a local http address with ISCLOUD true. The
        // second row starts nothing and shows the VIP toast instead.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent player = shadowOf(info).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8089/movieshd/videos/night-train-720.mp4", player.getStringArrayExtra("DIRECTITEM")[1]);
        assertTrue(player.getBooleanExtra("ISCLOUD", false));
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("This quality is for VIP members only", ShadowToast.getTextOfLatestToast());
    }
}

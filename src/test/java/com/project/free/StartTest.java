/*
 * Checks both splash screens on a fresh database. The phone splash stores the host, loads five
 * movies and five photos into the application and starts MainActivity before finishing. The TV
 * splash reaches MainActivity with the same five photos.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.project.free.moviehd.MainActivity;
import com.project.free.moviehd.Splash_activity;
import com.project.free.moviehd.Tv_splash_activity;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.PublicPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshDatabase();
    }

    @Test
    public void splashStoresHostLoadsListsAndOpensMain() throws Exception {
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // gets it.
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PicasaSaveXml app = (PicasaSaveXml) RuntimeEnvironment.getApplication();
        // The host read from the database is kept in PublicPrefs.
        assertEquals("http://127.0.0.1:8089/movieshd/", PublicPrefs.getHost(app));
        assertEquals(5, app.getMovies().size());
        assertEquals(5, app.getPhotos().size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tvSplashOpensMainToo() throws Exception {
        Tv_splash_activity splash = Robolectric.buildActivity(Tv_splash_activity.class).setup().get();
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, ((PicasaSaveXml) RuntimeEnvironment.getApplication()).getPhotos().size());
    }
}

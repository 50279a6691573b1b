/*
 * Each test starts from a fresh database with owner and account refresh tokens in the RemoteConfig
 * preferences. Tests then mark a TokenHolder token "expired" to see loaders recover. The tests
 * cover SharedMediaLoader's retry, AlbumMediaLoader's search and parsing per account mode, and
 * ContentLoader sorting feed rows into the application's lists. They also cover PicasaPhotoFetcher
 * and a second load with a revoked refresh token.
 */
package com.project.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.MainActivity;
import com.project.free.picasa.PicasaPhotoFetcher;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.ContentLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import photos.sync.AlbumMediaLoader;
import photos.sync.RemoteConfig;
import photos.sync.SharedMediaLoader;
import photos.sync.TokenHolder;

/** The Photos loaders and the older Picasa feed loaders against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshDatabase();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both refresh tokens are stored before any loader reads
        // the preferences.
        context.getSharedPreferences(RemoteConfig.PREFS_NAME, 0).edit()
                .putString(RemoteConfig.OWNER_REFRESH_TOKEN, "owner-refresh-token")
                .putString(RemoteConfig.ACCOUNT_REFRESH_TOKEN, "account-refresh-token").commit();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopMain();
    }

    @Test
    public void aRefusedTokenIsRefreshedOnceAndTheRequestRetried() {
        // The load starts from an expired session token. It returns true with a new token and 6
        // items, showing the refusal was followed by a refresh and a successful request.
        TokenHolder.sessionToken = "expired";
        SharedMediaLoader loader = new SharedMediaLoader(context);
        assertTrue(loader.loadMediaItems());
        assertNotEquals("expired", TokenHolder.sessionToken);
        assertEquals(6, loader.getMediaItems().size());
    }

    @Test
    public void albumVideosLoadForTheRightAccountWithTheirRenditions() {
        AlbumMediaLoader owner = new AlbumMediaLoader(context, "o1", AlbumMediaLoader.MODE_OWNER, "Big Heist #m ");
        assertTrue(owner.parseMediaItems(owner.searchAlbumMedia()));
        assertEquals(1, owner.getItems().size());
        // Several links for one item are joined with "#SPLIT#" into the second field of its row,
        // here the m18 link before the m22 link.
        assertEquals("https://video.googleusercontent.com/o1v1=m18#SPLIT#https://video.googleusercontent.com/o1v1=m22",
                owner.getItems().get(0)[1]);
        assertEquals("A crew plans one last job.", owner.getDescription());

        AlbumMediaLoader cartoons = new AlbumMediaLoader(context, "a2", AlbumMediaLoader.MODE_ACCOUNT, "Toon Town #c\0");
        assertTrue(cartoons.parseMediaItems(cartoons.searchAlbumMedia()));
        assertEquals("https://video.googleusercontent.com/a2v1=m18", cartoons.getItems().get(0)[1]);

        // The same album id searched in account mode instead of owner mode returns null, so an
        // album is found only under the mode it belongs to.
        AlbumMediaLoader wrongAccount = new AlbumMediaLoader(context, "o1", AlbumMediaLoader.MODE_ACCOUNT, "Big Heist #m ");
        assertEquals(null, wrongAccount.searchAlbumMedia());
    }

    @Test
    public void picasaFeedsFillTheHomeListsByTagAndListBothAccountsVideos() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        TokenHolder.accessToken = "expired";
        ContentLoader loader = new ContentLoader(swipe, main);
        loader.startLoading();
        AppTestSupport.waitFor("the feeds", () -> !loader.isLoading());
        assertFalse(swipe.isRefreshing());
        PicasaSaveXml app = (PicasaSaveXml) main.getApplication();
        assertEquals(8, app.getPhotos().size());
        // Feed rows are sorted by title into albums, videos, links and others. The expected sets
        // keep each title's trailing NUL or space, and set equality ignores order.
        assertEquals(Set.of("Space Story\0", "Big Heist "), titles(app.getAlbums()));
        assertEquals(Set.of("Toon Town\0", "Robot Pals "), titles(app.getVideos()));
        assertEquals(Set.of("Hot Now\0"), titles(app.getLinks()));
        assertEquals(Set.of("Home Hero\0", "Ocean Deep "), titles(app.getOthers()));

        PicasaPhotoFetcher videos = new PicasaPhotoFetcher(main);
        assertTrue(videos.fetchAll());
        // The fetcher returns 9 eight-string rows. The first is Space Story Part 1, whose link
        // ends in m37.
        assertEquals(9, videos.getEntries().size());
        assertArrayEquals(new String[]{"Space Story Part 1.mp4", "https://video.googleusercontent.com/a1v1=m37",
                "https://lh3.googleusercontent.com/photos/a1.png", "", "1:02:05", "video/mp4", "a1v1", "Other"},
                videos.getEntries().get(0));

        // With the owner refresh token replaced and the access token expired again, the second
        // load fails. The photo count stays at the 8 from the first load, and a toast reports the
        // failure.
        context.getSharedPreferences(RemoteConfig.PREFS_NAME, 0).edit().putString(RemoteConfig.OWNER_REFRESH_TOKEN, "revoked").commit();
        TokenHolder.accessToken = "expired";
        ContentLoader failing = new ContentLoader(swipe, main);
        failing.startLoading();
        AppTestSupport.waitFor("the feeds to fail", () -> !failing.isLoading());
        assertEquals(8, app.getPhotos().size());
        assertEquals("Can not load the albums, please try again!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gathers the first field of every row into a set, so duplicate titles collapse and order is
     * lost.
     */
    private static Set<String> titles(List<String[]> rows) {
        return rows.stream().map(row -> row[0]).collect(Collectors.toSet());
    }
}

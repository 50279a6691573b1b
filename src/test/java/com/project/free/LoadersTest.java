package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.project.free.picasa.PicasaFeedFetcher;
import com.project.free.picasa.PicasaPhotoFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photos.sync.AlbumMediaLoader;
import photos.sync.RemoteConfig;
import photos.sync.SharedMediaLoader;
import photos.sync.TokenHolder;

/** The Photos loaders against the stand-in server, and the older feed parsers. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshDatabase();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(RemoteConfig.PREFS_NAME, 0).edit()
                .putString(RemoteConfig.OWNER_REFRESH_TOKEN, "owner-refresh-token")
                .putString(RemoteConfig.ACCOUNT_REFRESH_TOKEN, "account-refresh-token").commit();
    }

    @Test
    public void aRefusedTokenIsRefreshedOnceAndTheRequestRetried() {
        TokenHolder.sessionToken = "expired";
        SharedMediaLoader loader = new SharedMediaLoader(context);
        assertTrue(loader.loadMediaItems());
        assertNotEquals("expired", TokenHolder.sessionToken);
        assertEquals(6, loader.getMediaItems().size());
    }

    @Test
    public void albumVideosLoadForTheRightAccountWithTheirRenditions() {
        AlbumMediaLoader owner = new AlbumMediaLoader(context, "o1", AlbumMediaLoader.MEDIA_KIND_0, "Big Heist #m ");
        assertTrue(owner.parseMediaItems(owner.searchAlbumMedia()));
        assertEquals(1, owner.getItems().size());
        assertEquals("https://video.googleusercontent.com/o1v1=m18#SPLIT#https://video.googleusercontent.com/o1v1=m22",
                owner.getItems().get(0)[1]);
        assertEquals("A crew plans one last job.", owner.getDescription());

        AlbumMediaLoader cartoons = new AlbumMediaLoader(context, "a2", AlbumMediaLoader.MEDIA_KIND_1, "Toon Town #c\0");
        assertTrue(cartoons.parseMediaItems(cartoons.searchAlbumMedia()));
        assertEquals("https://video.googleusercontent.com/a2v1=m18", cartoons.getItems().get(0)[1]);

        AlbumMediaLoader wrongAccount = new AlbumMediaLoader(context, "o1", AlbumMediaLoader.MEDIA_KIND_1, "Big Heist #m ");
        assertEquals(null, wrongAccount.searchAlbumMedia());
    }

    @Test
    public void feedParsersSortEntriesByTag() {
        String feed = "{\"feed\":{\"entry\":[{\"title\":{\"$t\":\"Old Film #m\"},\"link\":[{\"href\":\"https://x/1\"}],"
                + "\"media$group\":{\"media$content\":[{\"url\":\"https://x/1.png\"},{\"url\":\"https://x/1.mp4\"}],"
                + "\"media$description\":{\"$t\":\"d\"}},\"gphoto$numphotos\":{\"$t\":\"3\"},\"gphoto$id\":{\"$t\":\"1\"},"
                + "\"gphoto$originalvideo\":{\"duration\":\"3725\",\"type\":\"mp4\"},\"id\":{\"$t\":\"v1\"}},"
                + "{\"title\":{\"$t\":\"Untagged\"}}]}}";
        PicasaFeedFetcher fetcher = new PicasaFeedFetcher(context, PicasaFeedFetcher.KIND_ALL);
        fetcher.parseFeed(feed);
        assertEquals(1, fetcher.getEntries().size());
        assertEquals("Old Film ", fetcher.getEntries().get(0)[0]);
        assertEquals(1, fetcher.getPhotos().size());
        assertEquals("3 videos", fetcher.getEntries().get(0)[4]);

        PicasaPhotoFetcher photos = new PicasaPhotoFetcher(context);
        assertTrue(photos.parseFeed(feed));
        assertEquals("1:02:05", photos.getEntries().get(0)[4]);
        assertEquals("https://x/1.mp4", photos.getEntries().get(0)[1]);
    }
}

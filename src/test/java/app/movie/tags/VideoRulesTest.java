package app.movie.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.project.free.moviehd.AppConfigManager;

import org.junit.After;
import org.junit.Test;

/** Which rendition a user may play under the VIP-only flags. */
public class VideoRulesTest {
    private static final String[] ROW = {"Part 1.mp4", "v=m18#SPLIT#v=m22#SPLIT#v=m37", "", "", "Minutes", "video/mp4", "id", "A #m\0"};

    @After
    public void tearDown() {
        AppConfigManager.isVip = false;
        AppConfigManager.only720pForVip = false;
        AppConfigManager.only1080pForVip = false;
    }

    @Test
    public void theBestRenditionTheUserMayHaveIsChosen() {
        assertEquals("v=m37", VideoListFragment.chooseUrl(ROW));
        AppConfigManager.only1080pForVip = true;
        assertEquals("v=m22", VideoListFragment.chooseUrl(ROW));
        AppConfigManager.only720pForVip = true;
        assertEquals("v=m18", VideoListFragment.chooseUrl(ROW));
        AppConfigManager.isVip = true;
        assertEquals("v=m37", VideoListFragment.chooseUrl(ROW));
    }

    @Test
    public void aMovieLinkReservedForVipIsRefused() {
        AppConfigManager.only1080pForVip = true;
        assertNull(VideoListFragment.chooseUrl(new String[]{"A 1080p", "http://host/a-1080.mp4", "", "", "1080p", "video/mp4", "l", "A"}));
        assertEquals("http://host/a-720.mp4",
                VideoListFragment.chooseUrl(new String[]{"A 720p", "http://host/a-720.mp4", "", "", "720p", "video/mp4", "l", "A"}));
    }
}

/*
 * Checks the home screen of MainActivity: which titles fill each horizontal row and the slider,
 * and what an item click and the watchlist button start. It also checks that pull-to-refresh
 * rebuilds the home fragment without growing the application's lists, and that a row's more button
 * swaps in the grid. Each test reads rows through the titles helper, and tearDown stops the
 * activity afterwards.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.daimajia.slider.library.SliderLayout;
import com.project.free.moviehd.GridFragment;
import com.project.free.moviehd.HomeFragment;
import com.project.free.moviehd.MainActivity;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.MovieRowAdapter;
import com.project.free.utils.MovieItem;
import com.project.free.utils.WatchlistStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopMain();
    }


    /**
     * Takes one title per adapter item: the wrapped movie's title when there is one, otherwise the
     * item's own title trimmed of surrounding whitespace. listId must name an AdapterView backed
     * by a MovieRowAdapter, or the casts throw.
     */
    static List<String> titles(MainActivity main, int listId) {
        List<String> titles = new ArrayList<>();
        MovieRowAdapter adapter = (MovieRowAdapter) ((AdapterView<?>) main.findViewById(listId)).getAdapter();
        for (MovieItem item : adapter.getItems()) {
            titles.add(item.getMovie() != null ? item.getMovie().getTitle() : item.getTitle().trim());
        }
        return titles;
    }

    @Test
    public void rowsAndSliderFollowTheTitleTags() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        assertEquals(List.of("Night Train", "Summit", "Space Story"), titles(main, R.id.movie_hlistview));
        assertEquals(List.of("Bunny Hop", "Toon Town"), titles(main, R.id.cartoon_hlistview));
        assertEquals(List.of("City Beat", "Crime Desk"), titles(main, R.id.tvshow_hlistview));
        assertEquals(List.of("Fresh Cut", "Hot Now"), titles(main, R.id.trending_hlistview));
        assertEquals(10, titles(main, R.id.newupdate_hlistview).size());
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        assertEquals("Summit", slider.getCurrentSlider().getDescription());

        AdapterView<?> movies = (AdapterView<?>) main.findViewById(R.id.movie_hlistview);
        movies.performItemClick(null, 2, 0);
        // The album extra carries the stored title with its trailing NUL character, unlike the
        // trimmed names that titles returns.
        assertEquals("Space Story\0", shadowOf(main).getNextStartedActivity().getStringArrayExtra("INFO_ALBUM")[0]);
        MovieRowAdapter row = (MovieRowAdapter) movies.getAdapter();
        row.getView(2, null, new FrameLayout(main)).findViewById(R.id.watchlist).performClick();
        assertTrue(new WatchlistStore().contains(main, row.getItems().get(2)));
    }

    @Test
    public void pullToRefreshReloadsWithoutDuplicates() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        // Reflection reads SwipeRefreshLayout's private mListener, so the refresh callback can be
        // fired directly without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The static home fragment is captured first, so the wait can tell a rebuilt fragment from
        // the old one. The wait also requires the spinner to have stopped.
        HomeFragment before = MainActivity.homeFragment;
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppTestSupport.waitFor("the refreshed home", () -> MainActivity.homeFragment != before && !swipe.isRefreshing());
        PicasaSaveXml app = (PicasaSaveXml) main.getApplication();
        // After the reload the lists hold 5, 5 and 1 entries. A refresh that appended to the
        // earlier data instead of replacing it would give larger counts.
        assertEquals(5, app.getMovies().size());
        assertEquals(5, app.getPhotos().size());
        assertEquals(1, app.getAlbums().size());
    }

    @Test
    public void moreButtonOpensTheRowsGrid() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        main.findViewById(R.id.more_movie).performClick();
        // Running the main looper lets any work the click queued on the main thread finish before
        // content_frame is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GridFragment);
        assertEquals("Movies", ((android.widget.TextView) main.findViewById(R.id.bartitle)).getText().toString());
    }
}

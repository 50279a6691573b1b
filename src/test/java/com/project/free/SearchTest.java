/*
 * Checks that Search_Activity filters the preloaded movies and albums into its grid's MovieAdapter
 * as the query text changes. An empty query shows nothing, and clicking a hit opens an info screen
 * with a MOVIE_INFO_ALBUM extra.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.Search_Activity;
import com.project.free.utils.MovieAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void typingFiltersMoviesAndAlbumsAndAHitOpensInfo() throws Exception {
        AppTestSupport.preload();
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.autosearch);
        GridView grid = (GridView) search.findViewById(R.id.gridList);
        MovieAdapter adapter = (MovieAdapter) grid.getAdapter();
        assertEquals(0, adapter.getCount());
        // Filtering runs as soon as the text is set and ignores case: "SPACE" finds the one
        // matching title, which keeps its trailing NUL.
        input.setText("SPACE");
        assertEquals(1, adapter.getCount());
        assertEquals("Space Story\0", adapter.getItems().get(0).getTitle());
        input.setText("ni");
        // The first hit for "ni" carries the movie titled Night Train.
        assertEquals("Night Train", adapter.getItems().get(0).getMovie().getTitle());
        grid.performItemClick(null, 0, 0);
        assertNotNull(shadowOf(search).getNextStartedActivity().getStringExtra("MOVIE_INFO_ALBUM"));
        input.setText("");
        assertEquals(0, adapter.getCount());
    }
}

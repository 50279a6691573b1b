/*
 * Opens a GridFragment built from the application's album list inside a running MainActivity and
 * scrolls its grid until the owner-mode page token reads "null". It then checks the loaded items,
 * the hidden loading bar and the bookmark toggle. Each test starts the activity through
 * AppTestSupport, and tearDown stops it again.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.GridFragment;
import com.project.free.moviehd.MainActivity;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.MovieAdapter;
import com.project.free.utils.WatchlistStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photos.sync.AlbumListLoader;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopMain();
    }

    @Test
    public void gridLoadsTheOwnersPagesOnceThenStopsAndTogglesBookmarks() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        PicasaSaveXml app = (PicasaSaveXml) main.getApplication();
        main.showFragment(new GridFragment(app.getAlbums(), 1), "Movies");
        AppTestSupport.waitFor("the grid", () -> main.findViewById(R.id.gridanime) != null);
        GridView grid = (GridView) main.findViewById(R.id.gridanime);
        // Every check of the condition first selects the last row, so the grid is pushed to its
        // end each time. The wait ends only when the grid holds 4 items and the token equals the
        // text "null", not a null reference.
        AppTestSupport.waitFor("the owner's pages, scrolling to the end", () -> {
            grid.setSelection(grid.getCount() - 1);
            return grid.getCount() == 4 && AlbumListLoader.getPageToken(AlbumListLoader.MODE_OWNER).equals("null");
        });
        View loading = main.findViewById(R.id.loading);
        AppTestSupport.waitFor("the loading bar to hide once nothing more loads", () -> loading.getVisibility() == View.GONE);
        MovieAdapter adapter = (MovieAdapter) grid.getAdapter();
        assertEquals("Big Heist", adapter.getItems().get(3).getTitle().trim());
        assertEquals(4, adapter.getItems().size());
        assertEquals(8, app.getPhotos().size());

        View item = adapter.getView(0, null, new FrameLayout(main));
        // This WatchlistStore is never handed to the adapter, so the assertions pass only if a
        // bookmark click reaches storage that a separate store instance reads back. The second
        // click undoes the first.
        WatchlistStore watchlist = new WatchlistStore();
        item.findViewById(R.id.bookmark).performClick();
        assertTrue(watchlist.contains(main, adapter.getItems().get(0)));
        item.findViewById(R.id.bookmark).performClick();
        assertFalse(watchlist.contains(main, adapter.getItems().get(0)));
    }
}

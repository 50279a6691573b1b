/*
 * Exercises WatchlistFragment and HistoryFragment against entries written beforehand through
 * WatchlistStore and HistoryStore. The show helper attaches each fragment to a bare
 * FragmentActivity. The watchlist test checks paging and removal by bookmark; the history test
 * checks ordering and the intent a tapped row starts.
 */
package com.project.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.HistoryFragment;
import com.project.free.moviehd.Video_playerAndroid;
import com.project.free.moviehd.WatchlistFragment;
import com.project.free.utils.ChapterItem;
import com.project.free.utils.HistoryStore;
import com.project.free.utils.MovieItem;
import com.project.free.utils.WatchlistStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Watchlist and History. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Builds and sets up an empty FragmentActivity, then adds the fragment to its content view
     * with commitNow, so the fragment's views exist by the time this returns.
     */
    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void watchlistPagesByThirtyAndTheBookmarkRemoves() {
        // This host is only built, not set up; it serves just as the Context through which the
        // store writes its 65 entries.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();
        WatchlistStore store = new WatchlistStore();
        for (int i = 0; i < 65; i++) {
            store.add(host, new MovieItem("Album " + i, "key" + i, "https://lh3.googleusercontent.com/photos/a1.png", "", "1 videos", "id" + i, "Album " + i + " #m\0"));
        }
        ArrayList<MovieItem> items = store.load(host);
        FragmentActivity activity = show(new WatchlistFragment(items));
        WatchlistFragment.WatchlistAdapter adapter =
                (WatchlistFragment.WatchlistAdapter) ((GridView) activity.findViewById(R.id.gridanime)).getAdapter();
        // The adapter starts with 30 of the 65 items, and each loadNextPage that returns true may
        // add at most 30 more. If every page is full, that runs 30, 60, 65, and the loop stops
        // once loadNextPage returns false.
        int shown = adapter.getCount();
        assertEquals(30, shown);
        while (adapter.loadNextPage()) {
            assertTrue(adapter.getCount() - shown <= 30);
            shown = adapter.getCount();
        }
        assertEquals(65, adapter.getCount());
        // Clicking the first row's bookmark drops that entry from both storage and the adapter,
        // leaving 64 in each, and the dropped entry is items.get(0).
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.bookmark).performClick();
        assertEquals(64, store.count(activity));
        assertEquals(64, adapter.getCount());
        assertFalse(store.contains(activity, items.get(0)));
    }

    @Test
    public void historyListsNewestFirstAndARowPlaysAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();
        HistoryStore store = new HistoryStore();
        store.add(host, new ChapterItem("Old.mp4", "thumb", "Minutes", "https://video.googleusercontent.com/a2v1=m18",
                "a2v1", "video/mp4", "Toon Town #c\0", false));
        store.add(host, new ChapterItem("New.mp4", "thumb", "Minutes", "http://127.0.0.1:8089/movieshd/videos/summit-720.mp4",
                "summit", "video/mp4", "Summit", true));
        HistoryFragment fragment = new HistoryFragment();
        FragmentActivity activity = show(fragment);
        // Detaching and reattaching rebuilds the fragment's view, so the list checked below is the
        // one created on reattach.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView list = (ListView) activity.findViewById(R.id.listHistory);
        assertEquals(2, list.getAdapter().getCount());
        // New.mp4 was stored after Old.mp4 yet sits at position 0, so the older entry is at
        // position 1.
        assertEquals("New.mp4", ((ChapterItem) list.getAdapter().getItem(0)).getTitle());
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_playerAndroid.class.getName(), play.getComponent().getClassName());
        // The player array lists the ChapterItem fields in a different order from the constructor,
        // with an empty string in fourth place. ISCLOUD is false, matching the false stored with
        // Old.mp4.
        assertArrayEquals(new String[]{"Old.mp4", "https://video.googleusercontent.com/a2v1=m18", "thumb", "", "Minutes",
                "video/mp4", "a2v1", "Toon Town #c\0"}, play.getStringArrayExtra("DIRECTITEM"));
        assertFalse(play.getBooleanExtra("ISCLOUD", true));
    }
}

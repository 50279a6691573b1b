/*
 * Drives MenuFragment and the back key on MainActivity. It checks which fragment lands in
 * content_frame, or which activity or dialog each menu entry and button starts. settle advances
 * the main looper by 300 ms after every action, and shown reads the fragment currently in
 * content_frame. tearDown stops the activity after each test.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.GridFragment;
import com.project.free.moviehd.HistoryFragment;
import com.project.free.moviehd.HomeFragment;
import com.project.free.moviehd.MainActivity;
import com.project.free.moviehd.MenuFragment;
import com.project.free.moviehd.RecentFragment;
import com.project.free.moviehd.RequestActivity;
import com.project.free.moviehd.SettingActivity;
import com.project.free.moviehd.WatchlistFragment;
import com.project.free.moviehd.upToVipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopMain();
    }


    /**
     * idleFor moves the paused main looper's clock forward 300 ms and runs every task due by then,
     * delayed ones included.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Throws NullPointerException if content_frame holds no fragment.
     */
    private static Class<?> shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    @Test
    public void everyEntryOpensItsScreenAlsoAfterTheActivityIsRecreated() throws Exception {
        AppTestSupport.startMain();
        // The rest of the test works on the recreated activity and first checks that the menu
        // adapter's context is this new instance.
        MainActivity main = AppTestSupport.recreateMain();
        settle();
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        assertSame(main, ((ArrayAdapter<?>) menu.getListAdapter()).getContext());
        Class<?>[] screens = {HomeFragment.class, GridFragment.class, GridFragment.class, GridFragment.class,
                GridFragment.class, WatchlistFragment.class, RecentFragment.class, HistoryFragment.class};
        // Positions 7 down to 0 are walked in reverse, so the last step lands on Home.
        // GridFragment covers positions 1 to 4, and a failing assertion is labelled with the
        // matching menuTitles entry.
        for (int position = screens.length - 1; position >= 0; position--) {
            menu.openMenuItem(position);
            settle();
            assertEquals(MenuFragment.menuTitles[position], screens[position], shown(main));
        }
        // Positions 8, 9 and 10 start activities instead of swapping fragments: the downloads view
        // action, RequestActivity and upToVipActivity.
        menu.openMenuItem(8);
        settle();
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(main).getNextStartedActivity().getAction());
        menu.openMenuItem(9);
        settle();
        assertEquals(RequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.openMenuItem(10);
        settle();
        assertEquals(upToVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.onClick(main.findViewById(R.id.setting));
        settle();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.onClick(main.findViewById(R.id.about));
        settle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        menu.onClick(main.findViewById(R.id.exit));
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backReturnsHomeFromAListAndAsksBeforeLeavingHome() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        main.showFragment(new HistoryFragment(), "History");
        settle();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // From History, the first back press returns to HomeFragment. A second press on Home shows
        // an alert dialog instead of leaving, and toggleSlidingMenu then opens the menu.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(HomeFragment.class, shown(main));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        main.toggleSlidingMenu();
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }
}

/*
 * Covers screens outside the home and grid flows: RequestActivity's page button, and the Recent
 * Release list reached through menu position 6. It also covers sharing the app, castActivity with
 * and without its extra, the ImageAnimations fades, and the sliding-menu mode set from
 * PropertiesActivity.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.AppConfigManager;
import com.project.free.moviehd.MainActivity;
import com.project.free.moviehd.MenuFragment;
import com.project.free.moviehd.PropertiesActivity;
import com.project.free.moviehd.RequestActivity;
import com.project.free.moviehd.castActivity;
import com.project.free.utils.ImageAnimations;
import com.project.free.utils.MovieRowAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Request Movies, Recent Release, cast, the menu's properties screen, sharing and the image fades. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopMain();
    }


    @Test
    public void requestMoviesOpensThePageFromTheRemoteSettings() throws Exception {
        // The page link is set on AppConfigManager before the activity is built. The intent
        // started by the button must carry it unchanged as its data.
        AppConfigManager.facebookPage = "https://www.facebook.com/newestmovieshd";
        RequestActivity request = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ViewPager pager = (ViewPager) request.findViewById(R.id.request_pager);
        // Running the looper lets queued work finish before request_text and request_open are
        // looked up inside the pager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tell us which movie you want on our page.",
                ((TextView) pager.findViewById(R.id.request_text)).getText().toString());
        pager.findViewById(R.id.request_open).performClick();
        assertEquals("https://www.facebook.com/newestmovieshd", shadowOf(request).getNextStartedActivity().getDataString());
    }

    @Test
    public void recentReleaseListsTheTrendingItemsAndTheAppIsShared() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        ((MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).openMenuItem(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MovieRowAdapter adapter = (MovieRowAdapter) ((GridView) main.findViewById(R.id.gridanime)).getAdapter();
        // The first item wraps a movie, and the second carries its own title with the trailing
        // NUL. Exactly 2 items are shown.
        assertEquals("Fresh Cut", adapter.getItems().get(0).getMovie().getTitle());
        assertEquals("Hot Now\0", adapter.getItems().get(1).getTitle());
        assertEquals(2, adapter.getCount());

        main.shareApp();
        // The started intent wraps the share intent under EXTRA_INTENT. The share text must end
        // with the application's package id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.cloud.photosauthen.movhd.thphotos"));
    }

    @Test
    public void castConnectsAndHandsTheVideoToTheDevice() {
        // Clearing the log first ensures that only messages from this cast run can match.
        ShadowLog.clear();
        String[] row = {"Space Story Part 1.mp4", "https://video.googleusercontent.com/a1v1=m22", "", "", "Minutes",
                "video/mp4", "a1v1", "Space Story #m\0"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), castActivity.class).putExtra("DIRECTITEM_CAST", row);
        castActivity cast = Robolectric.buildActivity(castActivity.class, intent).setup().get();
        cast.findViewById(R.id.media_route_button).callOnClick();
        // The expected message is built from the title Space Story, the row's MIME type and its
        // URL.
        assertTrue(ShadowLog.getLogsForTag("Casty").stream().anyMatch(log ->
                log.msg.equals("playing Space Story (video/mp4) from https://video.googleusercontent.com/a1v1=m22")));
        // Without the DIRECTITEM_CAST extra, the activity is already finishing once setup
        // completes.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), castActivity.class);
        assertTrue(Robolectric.buildActivity(castActivity.class, none).setup().get().isFinishing());
    }

    @Test
    public void aFadeInAfterAFadeOutLeavesTheImageShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        // Each fade gets a full second of looper time before the next step, so the fade out has
        // run its course before the fade in begins.
        ImageAnimations.fadeOutAndHide(image);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageAnimations.fadeInAndShow(image);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void propertiesControlsChangeTheMenu() throws Exception {
        // The database starts fresh. Checking the right radio button sets the sliding menu's mode
        // to 1, and toggle then opens the menu.
        AppTestSupport.freshDatabase();
        PropertiesActivity properties = Robolectric.buildActivity(PropertiesActivity.class).setup().get();
        ((RadioGroup) properties.findViewById(R.id.mode)).check(R.id.right);
        assertEquals(1, properties.getSlidingMenu().getMode());
        assertFalse(properties.getSlidingMenu().isMenuShowing());
        properties.toggle();
        assertTrue(properties.getSlidingMenu().isMenuShowing());
    }
}

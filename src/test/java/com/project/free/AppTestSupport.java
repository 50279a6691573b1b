package com.project.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.widget.AdapterView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.AppConfigManager;
import com.project.free.moviehd.MainActivity;
import com.project.free.moviehd.Splash_activity;

import com.project.free.picasa.PicasaSaveXml;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photos.sync.AlbumListLoader;
import photos.sync.AuthTokens;
import standin.StandInServer;

/** Starts the stand-in server, gives each test a fresh copy of the database, waits for work. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A fresh copy of stubs/data/database.json as the database, and no paging or VIP state left. */
    public static File freshDatabase() throws Exception {
        StandInServer.start();
        AlbumListLoader.nextPageToken = "";
        AlbumListLoader.nextPageTokenOwner = "";
        AuthTokens.loading = false;
        AppConfigManager.isVip = false;
        AppConfigManager.only720pForVip = false;
        AppConfigManager.only1080pForVip = false;
        AppConfigManager.only4kForVip = false;
        AppConfigManager.onlyDownForVip = false;
        MainActivity.homeFragment = null;
        File copy = File.createTempFile("database", ".json");
        copy.deleteOnExit();
        Files.copy(new File(System.getProperty("standin.data"), "database.json").toPath(), copy.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, copy.getPath());
        return copy;
    }

    /** A fresh database, then the splash's preload; gives the intent the splash opens MainActivity with. */
    public static Intent preload() throws Exception {
        freshDatabase();
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        waitFor("the splash to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static ActivityController<MainActivity> mainController;

    /** Runs the splash into MainActivity and waits for the home rows. */
    public static MainActivity startMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class, preload()).setup();
        MainActivity main = mainController.get();
        waitFor("the home rows", () -> ((AdapterView<?>) main.findViewById(R.id.newupdate_hlistview)).getAdapter() != null);
        return main;
    }

    /** Recreates the MainActivity of startMain, as a rotation does. */
    public static MainActivity recreateMain() {
        return mainController.recreate().get();
    }

    /**
     * Pauses the MainActivity of startMain, which ends a grid's load-more polling, and lets a page
     * fetch it started finish, so that none changes the paging of the next test.
     */
    public static void stopMain() throws InterruptedException {
        if (mainController != null) {
            mainController.pause();
            mainController = null;
            Thread.sleep(300);
            waitFor("the last page fetch", () -> !AuthTokens.loading);
        }
    }

    /** The album row of the application's lists whose title starts so. */
    public static String[] album(String title) {
        for (String[] row : ((PicasaSaveXml) RuntimeEnvironment.getApplication()).getPhotos()) {
            if (row[0].startsWith(title)) return row;
        }
        throw new AssertionError("no album " + title);
    }

    /** Runs the main looper, its clock going on as time passes, until the condition holds; fails after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}

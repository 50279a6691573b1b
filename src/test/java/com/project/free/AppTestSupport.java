package com.project.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server, gives each test a fresh copy of the database, waits for work. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A fresh copy of stubs/data/database.json as the database; returns the copy. */
    public static File freshDatabase() throws Exception {
        StandInServer.start();
        File copy = File.createTempFile("database", ".json");
        copy.deleteOnExit();
        Files.copy(new File(System.getProperty("standin.data"), "database.json").toPath(), copy.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, copy.getPath());
        return copy;
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}

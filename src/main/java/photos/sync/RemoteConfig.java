/*
 * Reads the sign-in settings from the database's "current_time" node into a per-instance map, then
 * writes them to the "REMOTE_CONFIG" preferences, from which the static get serves the token code.
 * fetch must run before apply, and off the main thread, because it blocks on a latch while the
 * database callback fills the map. Children not named in KEYS are ignored.
 */
package photos.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The sign-in settings from the remote settings (the database's current_time node): fetch()
 * reads them, off the main thread, and apply() keeps them for the token code.
 */
public class RemoteConfig {
    public static final String PREFS_NAME = "REMOTE_CONFIG";
    public static final String CLIENT_ID = "client_id";
    public static final String OWNER_REFRESH_TOKEN = "owner_refresh_token";
    public static final String ACCOUNT_REFRESH_TOKEN = "account_refresh_token";
    /**
     * Only these three children are read; one missing from the database leaves any earlier
     * preference value in place, since apply writes only the values that were found.
     */
    private static final String[] KEYS = {CLIENT_ID, OWNER_REFRESH_TOKEN, ACCOUNT_REFRESH_TOKEN};

    private final Context context;
    private final Map<String, String> values = new HashMap<>();

    public RemoteConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Waits up to ten seconds for the database's answer. */
    public void fetch() throws InterruptedException {
        // Counted down on both success and cancellation, so the await returns as soon as either
        // callback has run.
        final CountDownLatch done = new CountDownLatch(1);
        FirebaseDatabase.getInstance().getReference("current_time").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (String key : KEYS) {
                    Object value = dataSnapshot.child(key).getValue();
                    if (value != null) values.put(key, value.toString().trim());
                }
                done.countDown();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                done.countDown();
            }
        });
        // Returns after at most ten seconds even when no answer came; the map then holds whatever
        // has arrived, possibly nothing, and apply writes only that.
        done.await(10, TimeUnit.SECONDS);
    }

    public void apply() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so a get made right after apply, as requestToken does after
        // fetching, already sees the new values.
        editor.commit();
    }

    static String get(Context context, String key) {
        // A key never fetched reads as "", which requestToken takes as the sign to fetch the
        // settings.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The installed version's code, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}

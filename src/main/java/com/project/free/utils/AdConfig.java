/*
 * Keeps ad unit ids and interstitial pacing read from the database's "adconfig" node in one static
 * map, which every instance and every static getter shares. fetchAdConfig starts a single read
 * whose callback fills the map later. Until that callback has run, or when a key is absent, the id
 * getters give "" and the two count getters give their fallbacks.
 */
package com.project.free.utils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad unit ids and how often interstitials show, from the remote settings' "adconfig" node. Until
 * it has answered, no unit id is set, an interstitial is due every 5 screens and every 3 taps.
 */
public class AdConfig {
    /**
     * Static, so a fetch started through any instance serves every getter; keys are held trimmed
     * and lowercased, and values are held as trimmed strings.
     */
    private static final Map<String, String> values = new HashMap<>();

    public void fetchAdConfig() {
        FirebaseDatabase.getInstance().getReference("adconfig").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Lowercasing the key lets a database child named "Home_Banner" match the
                    // lowercase "home_banner" that the getters ask for.
                    values.put(child.getKey().trim().toLowerCase(), String.valueOf(child.getValue()).trim());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private static String get(String key) {
        String value = values.get(key);
        // A missing key becomes "" rather than null, so neither the id getters nor getInt ever
        // pass null on.
        return value == null ? "" : value;
    }

    private static int getInt(String key, int fallback) {
        try {
            // Both "" and a non-integer such as "5.0" throw NumberFormatException and give the
            // fallback; a stored " 7" was trimmed on arrival and parses to 7.
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int getAdsCount() {
        return getInt("ads_count", 5);
    }

    public static int getAdFrequency() {
        return getInt("ad_frequency", 3);
    }

    public static String getHomeFragmentAdId() {
        return get("home_banner");
    }

    public static String getGridFragmentAdId() {
        return get("grid_banner");
    }

    public static String getWatchlistAdId() {
        return get("watchlist_banner");
    }

    public static String getSearchAdId() {
        return get("search_banner");
    }

    public static String getInfoAdId() {
        return get("info_banner");
    }

    public static String getInfoInterstitialAdId() {
        return get("info_interstitial");
    }

    public static String getInterstitialAdUnitId() {
        return get("menu_interstitial");
    }
}

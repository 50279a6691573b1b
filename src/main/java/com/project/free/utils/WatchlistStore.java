/*
 * Stores a watchlist of MovieItem objects as one Gson JSON array in a private preferences file;
 * each call loads, changes and saves the whole list. Items match in one of two ways: without a
 * Movie by getKey, with a Movie by the movie title. An item never matches one of the other kind.
 */
package com.project.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.google.gson.Gson;

public class WatchlistStore {

    public static final String PREFS_NAME = "WATCHLIST_APP";
    public static final String KEY_ITEMS = "Iteams_Watchlist";

    public void add(final Context context, final MovieItem item) {

        List<MovieItem> items = load(context);

        if (items == null) {
            items = new ArrayList<MovieItem>();
        }

        // No duplicate check is made; MovieAdapter calls contains before add.
        items.add(item);

        save(context, items);
    }

    public void save(final Context context, final List<MovieItem> inputItems) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(inputItems);
        editor.putString(KEY_ITEMS, jsonFavorites);
        editor.commit();
    }

    /**
     * Returns true only when a list was stored and is now saved empty; returns false if nothing
     * was stored or an exception occurred.
     */
    public boolean clear(Context context) {
        try {
            ArrayList<MovieItem> items = load(context);

            if (items != null) {
                items.clear();

                save(context, items);

                return true;
            }
        }catch (Exception ex) {}
        return false;
    }

    public ArrayList<MovieItem> load(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<MovieItem> items;
        if (mPrefs.contains(KEY_ITEMS)) {
            String jsonFavorites = mPrefs.getString(KEY_ITEMS, null);
            Gson gson = new Gson();
            // Gson restores the fields, including the nested movie, so getMovie still tells the
            // two kinds apart after reloading.
            MovieItem[] favoriteItems = gson.fromJson(jsonFavorites,
                    MovieItem[].class);

            items = Arrays.asList(favoriteItems);
            // Copied because the Arrays.asList view is fixed-size, and remove would throw on it.
            ArrayList<MovieItem> arrayList = new ArrayList<MovieItem>(
                    items);
            return arrayList;
        } else {
            return null;
        }
    }

    public boolean contains(Context c, MovieItem item) {
        List<MovieItem> items = load(c);
        if(items == null)
            return false;
        for (int i = 0; i < items.size(); i++) {
            // Both sides must be string-backed for a key match, and both must carry a Movie for a
            // title match.
            if(items.get(i).getMovie() == null && item.getMovie() == null && items.get(i).getKey().equals(item.getKey())){
                return true;
            }
            if(items.get(i).getMovie() != null && item.getMovie() != null && items.get(i).getMovie().getTitle().equals(item.getMovie().getTitle())){
                return true;
            }
        }
        return false;
    }

    public int count(Context c) {
        ArrayList<MovieItem> items = load(c);
        return (items != null) ? items.size() : 0;
    }

    public boolean remove(Context c, MovieItem item) {
        ArrayList<MovieItem> items = load(c);
        boolean result = false;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if ((item.getMovie() == null &&  items.get(i).getMovie() == null && items.get(i).getKey().equals(item.getKey())) || (item.getMovie() != null && items.get(i).getMovie() != null && items.get(i).getMovie().getTitle().equals(item.getMovie().getTitle()))) {
                    // Stepping i back re-checks the slot that now holds the next entry, so
                    // adjacent matches are all removed; the list is saved even when nothing
                    // matched.
                    items.remove(i--);
                    result = true;
                }
            }
            save(c, items);
        }
        return result;
    }
}

/*
 * Keeps a history of ChapterItem entries as one Gson JSON array in a private SharedPreferences
 * file. Each operation calls load, changes the fresh list and writes the whole list back through
 * save; nothing is cached between calls. Entries are matched by comparing getKey values.
 */
package com.project.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.google.gson.Gson;

public class HistoryStore {

    public static final String PREFS_NAME = "HISTORY_APP";
    public static final String KEY_ITEMS = "Iteams_history";

    /**
     * add tests size > MAX_ITEMS before appending, so the list can reach 101 entries; the next add
     * clears it and starts again with one.
     */
    static final int MAX_ITEMS = 100;

    public void add(final Context context, final ChapterItem item) {

        List<ChapterItem> items = load(context);

        // load returns null when the key has never been written, which here starts a new list.
        if (items == null) {
            items = new ArrayList<ChapterItem>();
        }

        if(items.size() > MAX_ITEMS){
            items.clear();
        }
        items.add(item);

        save(context, items);
    }

    public void save(final Context context, final List<ChapterItem> inputItems) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(inputItems);
        editor.putString(KEY_ITEMS, jsonFavorites);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Returns true only when a list was stored, which is then replaced by an empty array; returns
     * false if nothing was stored or any exception occurred.
     */
    public boolean clear(Context context) {
        try {
            ArrayList<ChapterItem> items = load(context);

            if (items != null) {
                items.clear();

                save(context, items);

                return true;
            }
        }catch (Exception ex) {}
        return false;
    }

    public ArrayList<ChapterItem> load(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<ChapterItem> items;
        // A missing key gives null, while a stored empty array gives an empty list, so callers can
        // tell "never saved" from "cleared".
        if (mPrefs.contains(KEY_ITEMS)) {
            String jsonFavorites = mPrefs.getString(KEY_ITEMS, null);
            Gson gson = new Gson();
            ChapterItem[] favoriteItems = gson.fromJson(jsonFavorites,
                    ChapterItem[].class);

            items = Arrays.asList(favoriteItems);
            // Copied because Arrays.asList is fixed-size; add and remove on it would throw
            // UnsupportedOperationException.
            ArrayList<ChapterItem> arrayList = new ArrayList<ChapterItem>(
                    items);
            return arrayList;
        } else {
            return null;
        }
    }

    public boolean contains(Context c, ChapterItem item) {
        List<ChapterItem> items = load(c);
        if(items == null)
            return false;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getKey().equals(item.getKey())){
                return true;
            }
        }
        return false;
    }

    public int count(Context c) {
        ArrayList<ChapterItem> items = load(c);
        return (items != null) ? items.size() : 0;
    }

    public boolean remove(Context c, ChapterItem item) {
        ArrayList<ChapterItem> items = load(c);
        boolean result = false;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getKey().equals(item.getKey())) {
                    // Stepping i back re-checks the slot that now holds the next entry, so
                    // consecutive duplicates are all removed. The list is saved even when nothing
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

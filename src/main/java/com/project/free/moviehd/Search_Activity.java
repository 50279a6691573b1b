/*
 * Offers a live title search over the entries held by the PicasaSaveXml application object, which
 * are either seven-field String arrays or Movie objects. onCreate copies the application's movie
 * and photo lists, registers itself as the text watcher and grid click listener, and starts with
 * an empty grid. Each text change refills the adapter with entries whose title contains the typed
 * text, ignoring case. A tap hands the chosen entry to the info screen, and unless the user is VIP
 * or ads are disabled, a banner loads after layout.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieAdapter;
import com.project.free.utils.MovieItem;

import java.util.ArrayList;

public class Search_Activity extends Activity implements AdapterView.OnItemClickListener, TextWatcher {


    private AdView adView;
    private MovieAdapter adapter;
    AutoCompleteTextView searchInput;
    private GridView gridView;
    private ArrayList<Object> movies ;
    RelativeLayout adContainer;
    ArrayList<MovieItem> filteredItems;
    MainActivity mainActivity;

    /**
     * Wraps each entry in a MovieItem appended to filteredItems; String[] entries must have at
     * least seven elements because indices 0 to 6 are read, and entries of any other type are
     * skipped.
     */
    private void populateResults(ArrayList<Object> albums) {
        for (int i = 0; i < albums.size(); i++) {
            Object album = albums.get(i);
            if (album instanceof String[]) {
                String[] movie = (String[]) albums.get(i);
                filteredItems.add(new MovieItem(movie[0], movie[1],
                        movie[2], movie[3], movie[4],
                        movie[5], movie[6]));
            } else if( album instanceof Movie){
                filteredItems.add(new MovieItem((Movie) album));
            }
        }
    }

    /**
     * Converts the container width from pixels to density-independent units, since the adaptive
     * banner API takes a width in dp. Example: a 1080-pixel container at density 2.75 gives
     * (int)(1080 / 2.75) = 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Empties the container before adding a new AdView, so a repeat call leaves one banner instead
     * of stacking them; the size is set before loadAd because the request needs it.
     */
    private void loadAd() {
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getSearchAdId());
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Set the adaptive ad size on the ad view.
        AdSize adSize =  getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24")
                .build();

        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImageButton menu = findViewById(R.id.fakemenu_s);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mainActivity = new MainActivity();

        PicasaSaveXml application = (PicasaSaveXml) getApplicationContext();

        // movies is a new list, so the clear() in filterResults empties only this copy and never
        // the application's own lists; movies come first, then photos.
        movies = new ArrayList<>();
        movies.addAll(application.getMovies());
        movies.addAll(application.getPhotos());

        if (movies == null) {
            finish();
            return;
        }
        filteredItems = new ArrayList<>();
        populateResults(movies);

        searchInput = findViewById(R.id.autosearch);
        searchInput.addTextChangedListener(this);

        gridView = findViewById(R.id.gridList);
        gridView.setOnItemClickListener(this);
        adapter = new MovieAdapter(this, R.layout.grid_item, 0);
        gridView.setAdapter(adapter);

        // start with an empty result grid
        adapter.clearItems();
        adapter.notifyDataSetChanged();

        if (!AppConfigManager.isVip && !AppConfigManager.adsDisabled) {
            adContainer = findViewById(R.id.adssearch);
            // Posting defers loadAd until the container has been laid out, so getAdSize can read
            // its real width instead of falling back to the screen width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }
    }

    /**
     * Refilters on every keystroke; the other two TextWatcher callbacks stay empty because this
     * one sees each change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterResults();
    }

    /**
     * Rebuilds the results from scratch each time: the adapter is cleared, movies is refilled from
     * the application so entries added after onCreate also appear, and each lowercased title is
     * checked with contains. Example: "Man" becomes "man", matching "Batman" but not "Heat".
     */
    public void filterResults() {
        // searchInput is null before onCreate assigns it, so an earlier call does nothing.
        if (searchInput == null) return;
        String term = searchInput.getText().toString();

        if (term.length() == 0) {
            adapter.clearItems();
        } else {
            term = term.toLowerCase();

            adapter.clearItems();

            PicasaSaveXml application = (PicasaSaveXml) getApplicationContext();

            movies.clear();
            movies.addAll(application.getMovies());
            movies.addAll(application.getPhotos());

            for (int i = 0; i < movies.size(); i++) {
                Object album = movies.get(i);
                if (album instanceof String[]) {
                    String[] movie = (String[]) album;

                    // For array entries the title is element 0; a match copies all seven fields in
                    // the order populateResults uses.
                    if (movie[0].toLowerCase().contains(term)) {
                        adapter.addItem(new MovieItem(movie[0], movie[1],
                                movie[2], movie[3], movie[4],
                                movie[5], movie[6]));
                    }
                } else if (album instanceof Movie){
                    Movie movie = (Movie) album;
                    if (movie.getTitle().toLowerCase().contains(term)) {
                        adapter.addItem(new MovieItem(movie));
                    }
                }
            }
        }
        // Runs on both branches, so deleting the text also clears the visible grid.
        adapter.notifyDataSetChanged();
    }

    /**
     * Position i indexes adapter.getItems(), the list the grid displays. Entries without a Movie
     * go back into String-array form under the extra "INFO_ALBUM"; Movie entries travel as Gson
     * JSON under "MOVIE_INFO_ALBUM".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MovieItem item = (MovieItem) adapter.getItems().get(i);
        if (item.getMovie() == null) {
            // The array length comes from getType(), and indices up to 6 are written below, so
            // getType() must return at least 7 for these entries.
            String[] movie = new String[item.getType()];
            movie[0] = item.getTitle();
            movie[5] = item.getKey();
            movie[3] = item.getDescription();
            movie[1] = item.getId();
            movie[4] = item.getInfo();
            movie[2] = item.getThumbnail();
            movie[6] = item.getExtra();
            Intent intent = AppUtils.infoActivityIntent(this);
            intent.putExtra("INFO_ALBUM", movie);
            startActivity(intent);
        } else if ( item.getMovie() != null){
            Intent intent = AppUtils.infoActivityIntent(this);
            Gson gson = new Gson();
            // Sending the Movie as a JSON String means it needs no Parcelable or Serializable
            // support to fit in the Intent.
            String json = gson.toJson(item.getMovie(), Movie.class);
            intent.putExtra("MOVIE_INFO_ALBUM", json);
            startActivity(intent);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

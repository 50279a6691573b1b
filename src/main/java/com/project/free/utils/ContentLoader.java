/*
 * Runs a two-part content refresh and hands the results to the application object. startLoading,
 * or a swipe through the listener from setupRefresh, resets the counters, empties six shared lists
 * and starts two PageLoadTask instances. In the background, each task calls loadPage, which
 * fetches one feed through PicasaFeedFetcher and appends its six result groups to the same lists,
 * or sets failed. Each onPostExecute counts one finished task. After the second one, the lists are
 * stored and the home fragment is shown, but only if nothing failed. Then the spinner stops and a
 * PicasaUtils.PostLoadTask is started.
 */
package com.project.free.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.project.free.moviehd.HomeFragment;
import com.project.free.moviehd.MainActivity;
import com.project.free.picasa.PicasaFeedFetcher;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.picasa.PicasaUtils;

import java.util.ArrayList;

public class ContentLoader {

    SwipeRefreshLayout refreshLayout;
    /**
     * Static, so every ContentLoader instance shares it; stopLoading on any instance makes later
     * loadPage calls on all of them return without fetching.
     */
    static boolean loading = false;
    Activity activity;
    /**
     * Counts tasks that reached onPostExecute; the value 2 means both tasks of the current round
     * are done.
     */
    private int pendingTasks = 0;
    // Set when a page could not be fetched or read; the stored lists are then kept.
    private boolean failed = false;

    /**
     * loadPage fills these from the fetcher as entries→homeItems, photos→movieItems,
     * others→tvItems, videos→cartoonItems, albums→trailerItems and links→featureItems;
     * onPostExecute passes them on under yet other names, so both mappings must change together.
     */
    private ArrayList<String[]> homeItems = new ArrayList<>();
    private ArrayList<String[]> movieItems = new ArrayList<>();
    private ArrayList<String[]> tvItems = new ArrayList<>();
    private ArrayList<String[]> cartoonItems = new ArrayList<>();
    private ArrayList<String[]> trailerItems = new ArrayList<>();
    private ArrayList<String[]> featureItems = new ArrayList<>();

    /**
     * Leaves refreshLayout and activity null, and startLoading, setupRefresh and onPostExecute
     * dereference them, so only the two-argument form can load.
     */
    public ContentLoader(){

    }

    public ContentLoader(SwipeRefreshLayout refreshLayout, Activity mActivity){
        this.activity = mActivity;
        this.refreshLayout = refreshLayout;
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    /**
     * Non-MainActivity hosts are ignored; for MainActivity a new HomeFragment replaces the static
     * one and is shown under the tag "Home".
     */
    private void showHome(final Activity activity) {
        if(activity == null)
            return;

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;

            MainActivity.homeFragment = new HomeFragment();
            if(MainActivity.homeFragment != null)
                mainActivity.showFragment(MainActivity.homeFragment, "Home");
        }
    }

    public void stopLoading(){
        loading = false;
    }

    /**
     * whatToLoad selects the feed in the fetcher, and start and limit go to fetchPage. A null page
     * only sets failed and leaves the lists as they were. Exceptions from the fetcher reach the
     * caller; doInBackground catches them.
     */
    public void loadPage(int start, int limit, int whatToLoad) {
        if(!loading)
            return;
        PicasaFeedFetcher fetcher = new PicasaFeedFetcher(activity.getApplicationContext(), whatToLoad);
        String page = fetcher.fetchPage(start, limit);
        if (page != null) {
            fetcher.parseFeed(page);
            homeItems.addAll(fetcher.getEntries());
            movieItems.addAll(fetcher.getPhotos());
            tvItems.addAll(fetcher.getOthers());
            cartoonItems.addAll(fetcher.getVideos());
            trailerItems.addAll(fetcher.getAlbums());
            featureItems.addAll(fetcher.getLinks());
        } else {
            failed = true;
        }
    }

    public void clearLists() {
        homeItems.clear();
        movieItems.clear();
        tvItems.clear();
        cartoonItems.clear();
        trailerItems.clear();
        featureItems.clear();
    }



    public class PageLoadTask extends AsyncTask<String, Integer, String> {
        int pageType;

        public PageLoadTask(int pageType) {
            this.pageType = pageType;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Type 1 loads feed 1 and any other type, 2 in practice, loads feed 0, both with
                // start 0 and limit 0.
                if (pageType == 1) {
                    loadPage(0, 0, 1);
                } else {
                    loadPage(0, 0, 0);
                }
            } catch (Exception ex) {
                // One failing task marks the whole round failed, so the lists are not stored even
                // if the other task succeeded.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so both tasks increment this counter one
            // after the other.
            pendingTasks++;
            // Storing needs all four conditions. For example, the first finished task leaves the
            // counter at 1 and does nothing here; the second raises it to 2 and stores the lists
            // only if loading is still on, no task failed and homeItems is not empty.
            if(loading && !failed && homeItems.size() > 0 && pendingTasks >= 2) {
                PicasaSaveXml app = ((PicasaSaveXml)activity
                        .getApplicationContext());
                // Clearing first makes the new lists replace the stored data instead of adding to
                // it.
                app.clearAll();
                app.addPhotos(homeItems);
                app.addVideos(cartoonItems);
                app.addAlbums(movieItems);
                app.addLinks(trailerItems);
                app.addTracks(tvItems);
                app.addOthers(featureItems);
                showHome(activity);
            }
            // Runs once per round, whether or not storing happened: it shows a toast on failure,
            // stops the spinner, clears loading and starts the post-load task.
            if(pendingTasks >= 2) {
                if (failed)
                    Toast.makeText(activity, "Can not load the albums, please try again!", Toast.LENGTH_LONG).show();
                refreshLayout.setRefreshing(false);
                loading = false;
                PicasaUtils.PostLoadTask postLoadTask = new PicasaUtils.PostLoadTask(activity);
                postLoadTask.execute("");
            }
        }
    }

    public void startLoading() {
        // Deferred through post so that the spinner is switched on from the view's message queue
        // rather than immediately.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // Without these resets a second round would start with the counter already at 2, so the
        // first task to finish would end the round early.
        pendingTasks = 0;
        failed = false;
        loading = true;
        clearLists();
        PageLoadTask loadTask = new PageLoadTask(1);
        loadTask.execute("");
        PageLoadTask loadTask2 = new PageLoadTask(2);
        loadTask2.execute("");
    }

    public boolean isLoading(){
        return loading;
    }

    public void setupRefresh(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Same reset and launch as startLoading, minus the spinner call, because the swipe
                // gesture already shows it.
                pendingTasks = 0;
                failed = false;
                loading = true;
                clearLists();
                PageLoadTask loadTask = new PageLoadTask(1);
                loadTask.execute("");
                PageLoadTask loadTask2 = new PageLoadTask(2);
                loadTask2.execute("");
            }
        });
    }
}

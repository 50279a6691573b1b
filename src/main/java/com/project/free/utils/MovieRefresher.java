/*
 * Reloads the app's content on demand or on a swipe. A background task fetches pages of albums
 * into six lists, stores them on the application object in place of the old data, and rebuilds the
 * home screen. The static loading flag gates the work: starting sets it, fetchPage returns at once
 * while it is false, and onPostExecute or stopLoading clears it. The swipe path first asks a
 * remote endpoint for the movie list and stores it, then runs the album fetch either way, with
 * fewer pages when 50 or more movies arrived.
 */
package com.project.free.utils;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.ListMov;
import com.project.free.gitup.Movie;
import com.project.free.moviehd.HomeFragment;
import com.project.free.moviehd.MainActivity;
import com.project.free.picasa.PicasaSaveXml;

import java.util.ArrayList;

import photos.sync.AlbumListLoader;

public class MovieRefresher {

    /**
     * Static and shared by every MovieRefresher, so stopLoading on any instance makes pending
     * fetchPage calls on all of them return early.
     */
    static boolean loading;
    private int finishedTasks =0;
    SwipeRefreshLayout refreshLayout;
    Activity activity;
    private ArrayList<String[]> firstList = new ArrayList<>();
    private ArrayList<String[]> secondList = new ArrayList<>();
    private ArrayList<String[]> thirdList = new ArrayList<>();
    private ArrayList<String[]> fourthList = new ArrayList<>();
    private ArrayList<String[]> fifthList = new ArrayList<>();
    private ArrayList<String[]> sixthList = new ArrayList<>();

    /**
     * Leaves refreshLayout and activity null; only stopLoading, isLoading and clearLists work
     * without them.
     */
    public MovieRefresher(){}

    public MovieRefresher(SwipeRefreshLayout refreshLayout, Activity activity) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void openHome(Activity activity) {
        if(activity == null) return;
        if(activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Each refresh puts a new HomeFragment into the static MainActivity field before
            // showing it.
            MainActivity.homeFragment = new HomeFragment();
            if (MainActivity.homeFragment != null) {
                mainActivity.showFragment(MainActivity.homeFragment, "Home");
            }
        }
    }

    public class FetchTask extends AsyncTask<String, Integer, String> {

        int pageIndex;
        /**
         * By default fetchPage is called seven times, and each call reads at most one page.
         */
        int pageLimit = 7;

        public FetchTask(){}

        // Fewer pages are fetched when enough movies already came from the endpoint
        public FetchTask(int numberOfMovies) {
            if(numberOfMovies >= 50) pageLimit = 4;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Example: with 60 endpoint movies, pageLimit is 4, so at most four pages are
                // read, and an exception ends the loop early.
                for(int i=0; i<pageLimit; i++) fetchPage(AlbumListLoader.MODE_ACCOUNT);
            } catch(Exception e){
                // The lists are partial now, so they are not stored; the previous albums stay.
                firstList.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String page) {
            finishedTasks++;
            // Only a load that is still active and produced albums replaces the stored data, and
            // clearAll runs first so nothing from before remains. After stopLoading, or with an
            // empty firstList, the stored data is left as it was.
            if(loading && firstList.size() > 0) {
                PicasaSaveXml storage = (PicasaSaveXml) activity.getApplicationContext();
                storage.clearAll();
                storage.addPhotos(firstList);
                storage.addTracks(fourthList);
                storage.addAlbums(secondList);
                storage.addLinks(fifthList);
                storage.addVideos(thirdList);
                storage.addOthers(sixthList);
                openHome(activity);
                loading = false;
            }
            // The spinner stops and loading is cleared whether or not anything was stored.
            refreshLayout.setRefreshing(false);
            loading = false;
        }

    }

    public void stopLoading() {
        loading = false;
    }

    public void fetchPage(int mode) {
        if(!loading) return;
        // A page token equal to the text "null" ends paging for this mode; the remaining loop
        // iterations each return here.
        if(AlbumListLoader.getPageToken(mode).equals("null")) return;
        AlbumListLoader loader = new AlbumListLoader(activity.getApplicationContext(), mode);
        String json = loader.fetchAlbums();
        // A null response adds nothing, but later pages are still tried.
        if(json != null) {
            loader.parseAlbums(json);
            // Results are appended, so the lists grow across pages until clearLists empties them.
            firstList.addAll(loader.getAlbums());
            secondList.addAll(loader.getCameraAlbums());
            thirdList.addAll(loader.getSharedAlbums());
            fourthList.addAll(loader.getDownloadAlbums());
            fifthList.addAll(loader.getScreenshotAlbums());
            sixthList.addAll(loader.getFavoriteAlbums());
        }
    }



    public void clearLists() {
        // Clearing the static tokens makes the next fetch start again from the first page.
        AlbumListLoader.nextPageToken = "";
        AlbumListLoader.nextPageTokenOwner = "";
        firstList.clear();
        secondList.clear();
        thirdList.clear();
        fourthList.clear();
        fifthList.clear();
        sixthList.clear();
    }

    public void startRefresh() {

        // Posted to the view's queue, so it runs on the UI thread after pending work rather than
        // immediately.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        finishedTasks = 0;
        loading = true;
        // Tokens and lists are reset before the task starts, so a new load never appends to the
        // previous one.
        clearLists();

        new MovieRefresher.FetchTask().execute("");

    }

    public boolean isLoading() {
        return loading;
    }

    public void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                finishedTasks = 0;
                loading = true;
                clearLists();
                // The album fetch starts only inside this callback, so on the swipe path the movie
                // request always finishes first.
                retrofit2.Call<ListMov> mov =  BaseRequest.getGithubEndPoint(activity).getAllMovies();
                mov.enqueue(new retrofit2.Callback<ListMov>() {
                    @Override
                    public void onResponse(retrofit2.Call<ListMov> m, retrofit2.Response<ListMov> response) {
                        if(response.isSuccessful() && response.body() != null) {
                            ArrayList<Movie> githubMovies = response.body().getMovies();
                            PicasaSaveXml s = (PicasaSaveXml) activity.getApplicationContext();
                            s.clearMovies();
                            s.addMovies(githubMovies);
                            // Passing the count lets the task cut paging to four pages when 50 or
                            // more movies arrived.
                            new MovieRefresher.FetchTask(githubMovies.size()).execute("");
                        }else {
                            // When the response is unsuccessful or has no body, the stored movies
                            // are kept and the full seven pages are fetched.
                            new MovieRefresher.FetchTask().execute("");
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ListMov> m, Throwable t) {
                        new MovieRefresher.FetchTask().execute("");
                    }
                });
            }
        });
    }

}

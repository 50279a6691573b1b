/*
 * Startup screen that fills the PicasaSaveXml application object with remote data and then opens
 * MainActivity. Unless AppUtils.isSignatureInvalid returns true, onCreate listens on the
 * "current_time" database node, stores any "host_github" value in PublicPrefs, and then requests
 * the movie list. A success, an error response and a network failure each start a PreloadTask that
 * runs loadCacheEntry several times in the background, and that task's completion opens
 * MainActivity and finishes this screen. AppConfigManager.fetchRemoteSettings starts at the end of
 * onCreate, alongside this chain.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.ListMov;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.PublicPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Iterator;

import photos.sync.AlbumListLoader;

public class Splash_activity extends Activity {


    /**
     * Static count of finished PreloadTasks, reset in onCreate and raised in onPostExecute.
     */
    static int finishedTasks;

    ArrayList<String[]> cachedEntries;

    /**
     * Fetches one page of albums and hands each of the loader's six result lists to its matching
     * application list. Nothing is fetched when getPageToken returns the literal string "null",
     * and a null fetch result adds nothing. It is called from doInBackground, so the fetch runs
     * off the main thread.
     */
    public void loadCacheEntry(int page) {
        AlbumListLoader albumLoader = new AlbumListLoader(getApplicationContext(), page);


        if ((AlbumListLoader.getPageToken(page)).equals("null")) {
            return;
        }

        String next_page_albums = albumLoader.fetchAlbums();
        if (next_page_albums != null) {
            albumLoader.parseAlbums(next_page_albums);

            PicasaSaveXml application = (PicasaSaveXml) getApplicationContext();

            application.addPhotos(albumLoader.getAlbums());
            application.addTracks(albumLoader.getDownloadAlbums());
            application.addAlbums(albumLoader.getCameraAlbums());
            application.addLinks(albumLoader.getScreenshotAlbums());
            application.addVideos(albumLoader.getSharedAlbums());
            application.addOthers(albumLoader.getFavoriteAlbums());
        }
    }

    /**
     * Runs loadCacheEntry repeatCount times with the same MODE_ACCOUNT argument. repeatCount
     * starts at 6 and drops to 4 when size is above 50: a 120-movie list gives 4 calls, while the
     * failure paths pass 6, which keeps 6.
     */
    private class PreloadTask extends AsyncTask<String, Integer, String> {

        int mode;
        int repeatCount = 6;

        public PreloadTask(int mode, int size) {
            this.mode = mode;
            if (size > 50) {
                repeatCount = 4;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Any exception ends the remaining repeats and is swallowed, so onPostExecute still
            // runs and startup goes on with whatever was loaded.
            try {

                if (this.mode == AlbumListLoader.MODE_ACCOUNT) {
                    for (int i=0; i<repeatCount; i++) {
                        loadCacheEntry(AlbumListLoader.MODE_ACCOUNT);
                    }
                }

            } catch (Exception e) {


            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Runs on the main thread once doInBackground returns, so MainActivity opens whether or
         * not the loads succeeded.
         */
        @Override
        protected void onPostExecute(String result) {
            finishedTasks++;

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.splash_activity);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        TextView versionName = findViewById(R.id.version);

        ImageView playVideo = this.findViewById(R.id.load);
        AnimationDrawable animationDrawable = (AnimationDrawable) playVideo.getBackground();
        animationDrawable.start();

        try {
            AdConfig config = new AdConfig();
            config.fetchAdConfig();
        } catch (Exception e) {

        }
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String showVersion = version != null ? "Version: " + version : "";
            versionName.setText(showVersion);
        } catch (PackageManager.NameNotFoundException e) {
            versionName.setVisibility(View.GONE);
        }

        // Returning here skips analytics, the database listener and all loading, so this screen
        // never opens MainActivity in that case.
        if(AppUtils.isSignatureInvalid(this)){
            finish();
            return;
        }
        AppUtils.sendScreenView(this, "Splash ver 56: " + AppConfigManager.isVip);

        // The counter is static, so without this reset it would keep counts from an earlier splash
        // instance.
        finishedTasks = 0;


        // addValueEventListener stays registered, so onDataChange runs for the first read and
        // again on each later change to the node, each time starting the movie request below.
        FirebaseDatabase.getInstance().getReference("current_time").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if(dataSnapshot!=null) {
                    // store the GitHub host when the database provides one
                    DataSnapshot search_dataSnapshot;
                    // Every child is scanned and each key is trimmed and lowercased before
                    // comparison, so " Host_GitHub " also matches; with several matches the last
                    // one stored wins.
                    for (Iterator iterator = dataSnapshot.getChildren().iterator(); iterator.hasNext(); ) {
                        if ((search_dataSnapshot = (DataSnapshot) iterator.next()).getKey().trim().toLowerCase().equals("host_github")) {
                            final String search_data = search_dataSnapshot.getValue().toString();

                            PublicPrefs.setHost(Splash_activity.this, search_data);
                        }
                    }
                }

                // The request starts only after the loop, so any host just stored is already in
                // PublicPrefs when getGithubEndPoint is called.
                BaseRequest.getGithubEndPoint( Splash_activity.this).getAllMovies().enqueue(new Callback<ListMov>() {
                    @Override
                    public void onResponse(Call<ListMov> call, Response<ListMov> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            ArrayList<Movie> movies = response.body().getMovies();
                            ((PicasaSaveXml) getApplicationContext()).addMovies(movies);
                            new PreloadTask(AlbumListLoader.MODE_ACCOUNT, movies.size()).execute("");
                        }
                        else {
                            new PreloadTask(AlbumListLoader.MODE_ACCOUNT, 6).execute("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ListMov> call, Throwable t) {
                        new PreloadTask(AlbumListLoader.MODE_ACCOUNT, 6).execute("");
                    }
                });


            }

            // Skips the host lookup and leaves PublicPrefs unchanged, then follows the same
            // request and preload path as onDataChange.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // still load the movie list when the database read fails

                BaseRequest.getGithubEndPoint( Splash_activity.this).getAllMovies().enqueue(new Callback<ListMov>() {
                    @Override
                    public void onResponse(Call<ListMov> call, Response<ListMov> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            ArrayList<Movie> movies = response.body().getMovies();
                            ((PicasaSaveXml) getApplicationContext()).addMovies(movies);
                            new PreloadTask(AlbumListLoader.MODE_ACCOUNT, movies.size()).execute("");
                        }
                        else {
                            new PreloadTask(AlbumListLoader.MODE_ACCOUNT, 6).execute("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ListMov> call, Throwable t) {
                        new PreloadTask(AlbumListLoader.MODE_ACCOUNT, 6).execute("");
                    }
                });

            }
        });
        // Runs right after the listener is registered, without waiting for it;
        // AppConfigManager.isVip in the screen-view label above was read before this fetch starts.
        AppConfigManager appConfigManager = new AppConfigManager(this);
        appConfigManager.fetchRemoteSettings();
    }

}

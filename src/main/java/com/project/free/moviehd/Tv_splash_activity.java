/*
 * Startup screen, reported under the "TV Splash" analytics label, that loads remote movie and
 * album data into the PicasaSaveXml application object before moving on to MainActivity. After the
 * ads, the ad config and the version label are set up, a true result from
 * AppUtils.isSignatureInvalid closes it at once. Otherwise a listener on the "current_time" node
 * saves any "host_github" value and then requests the movie list. Every outcome starts a
 * PreloadTask whose background loads end by opening MainActivity and finishing this screen.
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

public class Tv_splash_activity extends Activity {


    /**
     * Shared across instances because it is static; set to 0 in onCreate and incremented each time
     * a PreloadTask finishes.
     */
    static int finishedTasks;

    ArrayList<String[]> cachedEntries;

    /**
     * Loads one album page and passes each of its six category lists to the matching application
     * add method. A page token equal to the text "null" stops it before any fetch, and a null
     * response skips the adding.
     */
    public void loadCacheEntry(int page) {
        AlbumListLoader albumLoader = new AlbumListLoader(getApplicationContext(), page);


        // A Java null token would throw here; within PreloadTask the exception is caught and ends
        // the remaining repeats.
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
     * Repeats loadCacheEntry on a background thread. repeatCount is 6 unless size exceeds 50, then
     * 4: size 51 gives 4 calls, while size 50 or the failure value 6 gives 6.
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
         * onPostExecute runs on the main thread after doInBackground returns, so navigation
         * happens even when every load failed.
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
            // A null versionName shows an empty label; NameNotFoundException hides the label
            // instead.
            String showVersion = version != null ? "Version: " + version : "";
            versionName.setText(showVersion);
        } catch (PackageManager.NameNotFoundException e) {
            versionName.setVisibility(View.GONE);
        }

        // The early return skips analytics, the listener and all loading, so nothing on this
        // screen opens MainActivity.
        if(AppUtils.isSignatureInvalid(this)){
            finish();
            return;
        }

        AppUtils.sendScreenView(this, "TV Splash ver 56: " + AppConfigManager.isVip);

        // The reset is needed because the static counter survives from any earlier instance.
        finishedTasks = 0;


        // The listener stays attached, so onDataChange runs once for the first read and again for
        // each later change, each run issuing a fresh movie request and PreloadTask.
        FirebaseDatabase.getInstance().getReference("current_time").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if(dataSnapshot!=null) {
                    // store the GitHub host when the database provides one
                    DataSnapshot search_dataSnapshot;
                    // Each child key is trimmed and lowercased before comparing, so "HOST_GITHUB"
                    // matches too; if several children match, the last value written wins.
                    for (Iterator iterator = dataSnapshot.getChildren().iterator(); iterator.hasNext(); ) {
                        if ((search_dataSnapshot = (DataSnapshot) iterator.next()).getKey().trim().toLowerCase().equals("host_github")) {
                            final String search_data = search_dataSnapshot.getValue().toString();

                            PublicPrefs.setHost(Tv_splash_activity.this, search_data);
                        }
                    }
                }
                // Issued after the loop, so getGithubEndPoint is called with any newly saved host
                // already in PublicPrefs.
                BaseRequest.getGithubEndPoint( Tv_splash_activity.this).getAllMovies().enqueue(new Callback<ListMov>() {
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

            // No host is read here and PublicPrefs is left as it was; the request and preload path
            // matches onDataChange.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // still load the movie list when the database read fails

                BaseRequest.getGithubEndPoint( Tv_splash_activity.this).getAllMovies().enqueue(new Callback<ListMov>() {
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
        // Started without waiting for the database listener; the isVip value in the screen-view
        // label was read before this fetch.
        AppConfigManager appConfigManager = new AppConfigManager(this);
        appConfigManager.fetchRemoteSettings();
    }

}

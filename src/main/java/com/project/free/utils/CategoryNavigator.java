/*
 * Opens a full grid screen for one of four content lists when a "more" control is tapped. The
 * lists are set by the constructor and kept in static fields. openCategory turns a control id into
 * a list, a grid mode and a title. It then hands the resulting fragment to the host MainActivity.
 */
package com.project.free.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.GridFragment;
import com.project.free.moviehd.MainActivity;

import java.util.ArrayList;

public class CategoryNavigator {

    /**
     * These fields are static, so every instance reads the lists given to the most recently built
     * navigator. They hold those lists by reference.
     */
    static ArrayList<String[]> tvShows, movies, newUpdates, cartoons;

    public CategoryNavigator(ArrayList<String[]> tvShows, ArrayList<String[]> newUpdates,
                             ArrayList<String[]> movies, ArrayList<String[]> cartoons) {
        this.tvShows = tvShows; this.newUpdates = newUpdates; this.movies = movies; this.cartoons = cartoons;
    }

    /**
     * Does nothing unless a fragment was chosen and the host is a MainActivity, so an unmatched id
     * or another kind of activity is silently ignored.
     */
    private void showFragment(Activity activity, Fragment f, String title) {
        if(activity != null && f != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showFragment(f, title);
        }
    }

    /**
     * Maps a "more" button id to its list and a grid mode. An unmatched id leaves the
     * fragment null, so nothing is shown.
     */
    public void openCategory(Activity activity, int id) {
        Fragment fragment=null;
        String title=null;
        switch (id) {
            case R.id.more_cartoon:
                fragment = new GridFragment(cartoons, MovieAdapter.MODE_CARTOONS);
                title = "Cartoons";
                break;
            case R.id.more_movie:
                fragment = new GridFragment(movies, MovieAdapter.MODE_MOVIES);
                title = "Movies";
                break;
            case R.id.more_newupdate:
                // New updates use the main grid mode rather than a mode of their own.
                fragment = new GridFragment(newUpdates, MovieAdapter.MODE_MAIN);
                title = "New Update";
                break;
            case R.id.more_tvshow:
                fragment = new GridFragment(tvShows, MovieAdapter.MODE_SERIES);
                title = "TV Shows";
        }
        showFragment(activity, fragment, title);
    }

}

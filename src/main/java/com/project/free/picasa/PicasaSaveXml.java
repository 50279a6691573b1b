package com.project.free.picasa;

import androidx.multidex.MultiDexApplication;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.project.free.gitup.Movie;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application-wide holder for the media lists, paging state and analytics trackers; its lists live
 * as long as the process and are shared by every caller.
 */
public class PicasaSaveXml extends MultiDexApplication {

    private ArrayList<String[]> photos=new ArrayList<>();
    private ArrayList<String[]> albums=new ArrayList<>();
    private ArrayList<String[]> videos=new ArrayList<>();
    private ArrayList<String[]> tracks=new ArrayList<>();
    private ArrayList<String[]> links=new ArrayList<>();
    private ArrayList<String[]> others=new ArrayList<>();
    private ArrayList<Movie> movies = new ArrayList<>();
    private static final String ANALYTICS_ID = "UA-XXXXXXXX-X";
    public static final int SOURCE_PHOTOS =  0;
    public static final int SOURCE_VIDEOS =  1;
    public static final int SOURCE_ALBUMS =  2;
    public  static int currentSource;

    private String label;

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerType,Tracker> trackers=new HashMap<>();
    private String extra;
    public   String cursor;
    public String pageToken;


    /**
     * Synchronized so concurrent callers build at most one Tracker per type; later calls return
     * the cached instance. Any value other than APP_TRACKER or GLOBAL_TRACKER, null included, gets
     * the ecommerce tracker.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker(ANALYTICS_ID);
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    public ArrayList<String> toStorageUrls(String json){
        if (json==null){
            return null;
        }
        if (json.equals("")){
            return null;
        }
        ArrayList<String> storagePaths = new ArrayList<>();
        String[] tempPaths = json.split("\\n");
        if (tempPaths.length>0){
            for (int i = 0; i < tempPaths.length; i++) {
                if (tempPaths[i]!=null){
                    // Matches the scheme anywhere in the line, not just at its start.
                    if (!tempPaths[i].contains("https:")&&!tempPaths[i].contains("http:")){
                        tempPaths[i] = "https://storage.googleapis.com/"+tempPaths[i];
                    }
                }
                storagePaths.add(tempPaths[i]);

            }
        }
        return storagePaths.size()>0?storagePaths:null;
    }

    /**
     * Turns each line into {url, fileName, title}. fileName defaults to the last "/" segment, or
     * "" when the line has no "/". Scheme-less lines are prefixed with the storage base and keep
     * that default. Unlike toStorageUrls, this returns an empty list rather than null when no line
     * survives.
     */
    public ArrayList<String[]> parseEntries(String json,String title){
        if (json==null){
            return null;
        }
        if (json.equals("")){
            return null;
        }
        ArrayList<String[]> storagePaths = new ArrayList<>();
        String[] tempPaths = json.split("\\n");
        if (tempPaths.length>0){
            for (int i = 0; i < tempPaths.length; i++) {
                try {
                    String stripFileName = "";
                    String[] getFileArray = tempPaths[i].split("\\/");
                    if (getFileArray.length>1){
                        stripFileName = getFileArray[getFileArray.length-1];
                    }

                    String storageUrl = tempPaths[i];
                    // True when the line already carries an http or https scheme.
                    if (!(tempPaths[i] != null && !tempPaths[i].contains("https:") && !tempPaths[i].contains("http:"))){

                        String[] getInfo = tempPaths[i].split("===");
                        if (getInfo.length==2){
                            stripFileName = getInfo[getInfo.length-1];
                            storageUrl = getInfo[0];
                        }
                    }else{
                        storageUrl = "https://storage.googleapis.com/"+tempPaths[i];
                    }

                    storagePaths.add(new String[]{storageUrl,stripFileName,title});

                }catch (Exception e){}
            }
        }
        return storagePaths;
    }

    /**
     * Leaves movies, label, cursor and page token untouched; clearMovies empties movies
     * separately.
     */
    public void clearAll(){
        photos.clear();
        albums.clear();
        videos.clear();
        tracks.clear();
        links.clear();
        others.clear();
    }

    /**
     * Like the other addXAt methods, throws IndexOutOfBoundsException unless 0 <= position <=
     * current size.
     */
    public void addPhotosAt(int position,ArrayList<String[]> mPhotos){
        photos.addAll(position,mPhotos);
    }

    public void addPhotos(ArrayList<String[]> mPhotos){
        photos.addAll(mPhotos);
    }

    /**
     * Case-insensitive substring match on each movie's tags; movies with null tags never match.
     */
    public ArrayList<Movie> findByTag(String tag){
        ArrayList<Movie> matchedMovies = new ArrayList<>();
        for (int i = 0; i < movies.size(); i++) {
            String tags = movies.get(i).getTags();
            if (tags!=null){
                if (tags.toLowerCase().contains(tag.toLowerCase())){
                    matchedMovies.add(movies.get(i));
                }
            }
        }
        return matchedMovies;
    }

    public void clearMovies(){
        movies.clear();
    }

    public void addTracksAt(int position,ArrayList<String[]> mTracks){
        tracks.addAll(position,mTracks);
    }

    public void addTracks(ArrayList<String[]> mTracks){
        tracks.addAll(mTracks);
    }

    public String getPageToken(){
        return pageToken;
    }

    public void addAlbumsAt(int position,ArrayList<String[]> mAlbums){
        albums.addAll(position,mAlbums);
    }

    public void setPageToken(String token){
        this.pageToken=token;
    }

    public void addAlbums(ArrayList<String[]> mAlbums){
        albums.addAll(mAlbums);
    }

    /**
     * Returns the live list, so a caller's edits change the shared state.
     */
    public ArrayList<String[]> getPhotos(){
        return photos;
    }

    public void addLinksAt(int position,ArrayList<String[]> mLinks){
        links.addAll(position,mLinks);
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void addMovies(ArrayList<Movie> mMovies){
        movies.addAll(mMovies);
    }

    public ArrayList<String[]> getTracks(){
        return tracks;
    }

    public void addVideosAt(int position,ArrayList<String[]> mVideos){
        this.videos.addAll(position,mVideos);
    }

    public void setCursor(String cursor){
        this.cursor = cursor;
    }


    public void addLinks(ArrayList<String[]> mLinks){
        links.addAll(mLinks);
    }

    public ArrayList<String[]> getAlbums(){
        return albums;

    }

    public void addOthers(ArrayList<String[]> mOths){
        others.addAll(mOths);
    }

    public ArrayList<Movie> getMovies(){
        return movies;

    }

    public void addVideos(ArrayList<String[]> mVideos){
        videos.addAll(mVideos);
    }

    public ArrayList<String[]> getLinks(){
        return links;
    }

    public ArrayList<String[]> getOthers(){
        return others;
    }

    public ArrayList<String[]> getVideos(){
        return videos;
    }

    /** Keeps the update link of the remote notice. */
    public void setUpdateLink(String link){
        this.extra = link;
    }

    public String getLabel(){
        return label;
    }

    public String getCursor(){
        return cursor;
    }
}

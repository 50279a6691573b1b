package com.project.free.picasa;

import android.content.Context;

import java.util.ArrayList;

import photos.sync.AlbumMediaLoader;

//wraps {@link AlbumMediaLoader}
public class PicasaFeed {
    public static final int KIND_ALL = 0;
    public static final int KIND_PHOTO = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_ALBUM = 3;
    public static final int KIND_TRACK = 4;
    public static final int KIND_LINK = 5;
    public static final int KIND_OTHER = 6;
    public static final int KIND_ANY = 7;


    ArrayList<String[]> entries = new ArrayList<>();
    private String albumId;
    private String quality;
    private Context context;
    private int mode = PicasaFeed.KIND_ALL;
    private String titleFilter = "";
    private String filter = "";
    AlbumMediaLoader client;


    /**
     * Fields are kept, but every getter below forwards to the loader built here with the same
     * arguments.
     */
    public PicasaFeed(final Context context,String albumId,int mode,final String quality){
        this.context = context;
        this.albumId = albumId;
        this.mode = mode;
        this.quality = quality;
        client = new AlbumMediaLoader(context,albumId,mode,quality);
    }

    /**
     * Each getter maps to a differently named loader method, so check the loader method, not the
     * getter name, when changing results.
     */
    public String getName(){
       return client.searchAlbumMedia();
    }

    public boolean matches(String filePath){
        return client.parseMediaItems(filePath);
    }

    public String getId(){
        return client.getDescription();
    }

    public ArrayList<String[]> getEntries(){
        return client.getItems();
    }

    public String getUrl(){
        return client.getSubtitle();
    }


}

/*
 * Holds one list entry, built either from seven strings or around a Movie; MovieAdapter and
 * WatchlistStore use getMovie to tell the two kinds apart. getKey and setKey read and write the id
 * field, the sixth constructor argument, while getId and setId work on the key field.
 */
package com.project.free.utils;

import com.project.free.gitup.Movie;

public class MovieItem {
    // type is 7 for items built from string fields


    private String key = "";
    private String title = "";
    private String description = "";
    private String thumbnail = "";
    private String info = "";
    private String id = "";
    private String extra = "";
    private int type;

    private Movie movie;


    public MovieItem(String title, String key, String thumbnail, String description, String info, String id, String extra){
        this.key = key;
        this.title = title;
        this.thumbnail = thumbnail;
        this.description = description;
        this.info = info;
        this.id = id;
        this.extra = extra;
        this.type = 7;
    }

    /**
     * Leaves type at 0 and every string field at "", so string getters on a movie-backed item
     * return empty text.
     */
    public MovieItem(Movie m){
        this.movie = m;
    }

    public Movie getMovie(){
        return this.movie;
    }

    public void setInfo(String info){
        this.info = info;
    }

    public String getInfo(){
        return info;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    /**
     * Writes id, the field getKey reads; WatchlistStore compares string-backed items through it.
     */
    public void setKey(String key){
        this.id = key;
    }

    public String getKey(){
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public int getType(){
        return type;
    }

    public void setThumbnail(String thumbnail){
        this.thumbnail = thumbnail;
    }

    public String getThumbnail(){
        return thumbnail;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * Returns the key field, the constructor's second argument.
     */
    public String getId(){
        return this.key;
    }

    public void setId(String id){
        this.key = id;
    }

    public String getDescription(){
       return description;
    }

    public void setMovie(Movie m) {
        this.movie = m;
    }
}

/*
 * Holds one movie, either parsed by Gson or filled through the setters. Text fields default to
 * empty strings and both quality lists default to empty. Tags and the two quality lists have no
 * setters, and their getters return the lists themselves.
 */
package com.project.free.gitup;

import java.util.ArrayList;

public class Movie {
    private String description = "";
    private String title = "";
    private String poster = "";
    private String imdb = "";
    /**
     * Name and link entries for each resolution; these stay empty when the JSON omits them.
     */
    private ArrayList<Quality> q720 = new ArrayList<>();
    private ArrayList<Quality> q1080 = new ArrayList<>();
    private String tags = "";
    public String getDescription() {
        return description;
    }
    public String getTitle() {
        return title;
    }
    public String getPoster() {
        return poster;
    }
    public String getImdb() {
        return imdb;
    }

    public String getTags() {
        return tags;
    }

    public ArrayList<Quality> getQ1080() {
        return q1080;
    }

    public ArrayList<Quality> getQ720() {
        return q720;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImdb(String imdb) {
        this.imdb = imdb;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

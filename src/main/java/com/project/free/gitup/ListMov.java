/*
 * Gson target for the listmov.json response; the movies array fills this list, which stays empty
 * when the key is absent.
 */
package com.project.free.gitup;

import java.util.ArrayList;

public class ListMov {

    ArrayList<Movie> movies = new ArrayList<>();

    public ArrayList<Movie> getMovies() {
        return movies;
    }
}

package com.project.free.gitup;

//Indexes of the fields in a movie data row
public class MovieRowIndex {

    /**
     * Each value is a position in the row array. Changing one changes which column is read.
     */
    public static final int  GITHUB = 0 ;
    public static final int DES = 1;
    public static final int TITLE = 2;
    public static final int POSTER = 3;
    public static final int IMDB = 4;
    public static final int Q720 = 5;
    public static final int Q1080 = 6;
}

/*
 * Retrofit endpoint that fetches listmov.json relative to the base URL and deserializes the
 * response into a ListMov.
 */
package com.project.free.gitup;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OnApiRequest {
    String GETLIST_MV = "listmov.json";
    @GET(value =  GETLIST_MV)
    Call<ListMov> getAllMovies();
}

/*
 * Builds the Retrofit client for the movie-list API, using Gson to turn JSON responses into
 * objects, and takes its base URL from stored preferences with a fixed fallback.
 */
package com.project.free.gitup;

import android.content.Context;

import com.project.free.utils.PublicPrefs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRequest {
    public static Retrofit primaryRetrofit;
    public static final String HOST_FINAL = "https://moviehost.example/movieshd/";
    public static OnApiRequest getGithubEndPoint(Context context){
        // A new Retrofit instance is built and stored in the static field on every call, so the
        // host read now is the one used, and the previous instance is replaced.
        primaryRetrofit = new Retrofit.Builder()
                .baseUrl(getHost(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        OnApiRequest onApiRequest = primaryRetrofit.create(OnApiRequest.class);
        return onApiRequest;
    }

    public static String getHost(Context context){
        String host =PublicPrefs.getHost(context);
        // A null or empty stored host falls back to HOST_FINAL; any other value is used as it is.
        if (host==null || host.equals("")){
         return  (HOST_FINAL);
        }
        return host;
    }
}

package com.project.free.gitup;

import android.content.Context;

import com.project.free.utils.PublicPrefs;

import i.m;
import i.p.a.a_2;

public class BaseRequest {
    public static m primaryRetrofit;
    public static final String HOST_FINAL = "https://moviehost.example/movieshd/";
    /**
     * Builds a new client on every call, so a host changed in prefs is used by the next request.
     * primaryRetrofit keeps the last one built.
     */
    public static OnApiRequest getGithupEndPoint(Context context){
        primaryRetrofit = new m.b_2()
                .a(getHost(context))
                .a(a_2.a())
                .a();
        OnApiRequest onApiRequest = primaryRetrofit.a(OnApiRequest.class);
        return onApiRequest;
    }

    public static String getHost(Context context){
        String host =PublicPrefs.getHost(context);
        // A null or empty stored host falls back to HOST_FINAL.
        if (host==null || host.equals("")){
         return  (HOST_FINAL);
        }
        return host;
    }
}

package com.project.free.picasa;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fetches append to one entries list, which is never cleared, so repeated calls accumulate
 * duplicates.
 */
public class PicasaPhotoFetcher  {
    static final int KIND_ALL = 0;
    static final int KIND_PHOTO = 1;
    static final int KIND_VIDEO = 2;
    static final int KIND_ALBUM = 3;
    static final int KIND_TRACK = 4;
    static final int KIND_LINK = 5;
    static final int KIND_OTHER = 6;
    static final int KIND_ANY = 7;


    ArrayList<String[]> entries=new ArrayList<>();
    private Context context;


    /**
     * @param context  a non-null Context for retrieving a Token
     */
    public PicasaPhotoFetcher(Context context) {

        this.context=context;
    }

    private void printEntries(){
        for(int i=0;i<entries.size();i++){
            System.out.println("************************************************");
            String[] entry=entries.get(i);
            for(int j=0;j<entry.length;j++){
                System.out.println(entry[j]);
            }
        }
    }

    /**
     * Non-short-circuit | so both feeds are always fetched; the result is true if either call
     * returned true.
     */
    public boolean fetchAll(){
      return  fetchImbox()|fetchPhotos();
    }

    /**
     * Builds 8-element rows: title, url of media$content[1], url of media$content[0], description,
     * formatted duration, video type, id, "Other". An entry missing any of these, including a
     * second media$content or gphoto$originalvideo, is skipped silently. Returns false only when
     * the JSON or its feed/entry array cannot be read.
     */
    public boolean parseFeed(String jsonEnc){
        try{
            JSONObject json=new JSONObject(jsonEnc);
            json=json.getJSONObject("feed");
            JSONArray entryArray=json.getJSONArray("entry");
            for(int i=0;i<entryArray.length();i++){
                try{
                    Vector<String> entry=new Vector<>();
                    JSONObject entryO=entryArray.getJSONObject(i);
                    json=entryO.getJSONObject("title");
                    entry.add(json.getString("$t"));
                    json=entryO.getJSONObject("media$group");
                    JSONArray mediaArray=json.getJSONArray("media$content");
                    entry.add(mediaArray.getJSONObject(1).getString("url"));
                    entry.add(mediaArray.getJSONObject(0).getString("url"));
                    entry.add(json.getJSONObject("media$description").getString("$t"));
                    json=entryO.getJSONObject("gphoto$originalvideo");
                    entry.add(PicasaUtils.formatDuration(json.getString("duration")));
                    entry.add(json.getString("type"));
                    entry.add(entryO.getJSONObject("id").getString("$t"));
                    entry.add("Other");
                    String[] entryA=entry.toArray(new String[entry.size()]);
                    entries.add(entryA);
                }catch(Exception ex){
                }

            }

            return true;
        }catch (JSONException ex)
        {
            return false;
        }
    }


    /**
     * Retries once with a refreshed primary token on 403; the retry's status is not checked.
     * Returns false only on an exception; a null response still yields true.
     */
    public boolean fetchPhotos(){
        try{

            URL url = new URL("https://picasaweb.google.com/data/feed/api/user/default"
                    +"?kind=photo&alt=json"+"&deprecation-extension=true");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Authorization", "Bearer " + PicasaUtils.getToken(this.context));
            int status=conn.getResponseCode();
            if(status==403){
                conn.disconnect();
                String newToken= PicasaUtils.refreshToken();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "my application - gzip");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestMethod("GET");
                conn.addRequestProperty("Authorization", "Bearer " + newToken);

            }
            String response=PicasaUtils.readResponse(conn);
            if(response!=null)
            {
                parseFeed(response);
            }
            return true;
        }catch(Exception e){
            return false;
        }

    }

    /**
     * Same flow as fetchPhotos, but for the secondary account and token.
     */
    public boolean fetchImbox(){

        try{
            URL url= new URL("https://picasaweb.google.com/data/feed/api/"+
                    "user/sampleuser" +"?kind=photo&alt=json"+"&deprecation-extension=true");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Authorization", "Bearer " + PicasaUtils.getSecondaryToken(this.context));
            int status=conn.getResponseCode();
            if(status==403){
                conn.disconnect();
                String newToken= PicasaUtils.refreshSecondaryToken();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.addRequestProperty("Authorization", "Bearer " + newToken);
            }
            String response=PicasaUtils.readResponse(conn);
            if(response!=null){
                parseFeed(response);
            }
            return true;
        }catch(Exception e){
            return false;
        }
    }

    public ArrayList<String[]> getEntries(){
        return entries;
    }


}

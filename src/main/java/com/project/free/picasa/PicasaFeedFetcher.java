package com.project.free.picasa;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicasaFeedFetcher  {
    public static final int KIND_ALL = 0;
    public static final int KIND_PHOTO = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_ALBUM = 3;
    public static final int KIND_TRACK = 4;
    public static final int KIND_LINK = 5;
    public static final int KIND_OTHER = 6;


    private ArrayList<String[]> entries=new ArrayList<>();
    private ArrayList<String[]> photos=new ArrayList<>();
    private ArrayList<String[]> albums=new ArrayList<>();
    private ArrayList<String[]> videos=new ArrayList<>();
    private ArrayList<String[]> others=new ArrayList<>();
    private ArrayList<String[]> links=new ArrayList<>();
    private int type=KIND_PHOTO;
    private Context context;


    /**
     * @param context  a non-null Context for retrieving a Token
     */
    public PicasaFeedFetcher(Context context,int type) {
        this.type=type;
        this.context=context;
    }

    public String fetchPage(int pageSize,int currentPage){

        try{
            String feedUrl="";
            if (pageSize==0||currentPage==0){
                feedUrl="https://picasaweb.google.com/data/feed/api/user/default?alt=json&prettyprint=true"+"&deprecation-extension=true";
            }else{
                feedUrl = "https://picasaweb.google.com/data/feed/api/user/default?alt=json&prettyprint=true" + "&max-results=" + pageSize + "&start-index=" + currentPage + "&deprecation-extension=true";

            }

            URL url = new URL(feedUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Authorization", "Bearer " +((type==0||type==KIND_ALL)? PicasaUtils.getToken(context): PicasaUtils.getSecondaryToken(context)));
            int status=conn.getResponseCode();
            if(status==403){
                conn.disconnect();
                String newToken=(type==0||type==KIND_ALL)? PicasaUtils.refreshToken(): PicasaUtils.refreshSecondaryToken();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "my application - gzip");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestMethod("GET");
                conn.addRequestProperty("Authorization", "Bearer " + newToken);
            }
            return PicasaUtils.readResponse(conn);
        }catch(Exception e){
            return null;
        }

    }

    public ArrayList<String[]> getEntries(){
        return entries;
    }

    public void parseFeed(String jsonEnc){
        try{
            JSONObject json=new JSONObject(jsonEnc);
            json=json.getJSONObject("feed");
            JSONArray entryArray=json.getJSONArray("entry");
            for(int i=0;i<entryArray.length();i++){
                try{
                    Vector<String> entry=new Vector<>();
                    JSONObject entryO=entryArray.getJSONObject(i);
                    json=entryO.getJSONObject("title");
                    String entryTitle=json.getString("$t");
                    if(!PicasaUtils.isIgnored(entryTitle)){
                        entryTitle=PicasaUtils.cleanTitle(entryTitle).trim();
                        entry.add((type==0||type==KIND_ALL)?entryTitle+' ':entryTitle+'\u0000');
                        entry.add(entryO.getJSONArray("link").getJSONObject(0).getString("href"));
                        json=entryO.getJSONObject("media$group");
                        entry.add(json.getJSONArray("media$content").getJSONObject(0).getString("url"));
                        entry.add(json.getJSONObject("media$description").getString("$t"));
                        entry.add(PicasaUtils.formatCount(entryO.getJSONObject("gphoto$numphotos").getString("$t"))+" videos");
                        entry.add(entryO.getJSONObject("gphoto$id").getString("$t"));
                        entry.add(entry.get(0));
                        String[] entryA=entry.toArray(new String[entry.size()]);
                        addEntry(entryA);
                        entries.add(entryA);

                    }

                }catch(Exception ex){}

            }
        }catch (JSONException ex)
        {
        }
    }



    public  void sortEntries( ArrayList<String[]> entries){
        if (entries==null){
            return;
        }
        for(String[] entry:entries){
            String entryTitle=entry[0];
            if(PicasaUtils.isPhoto(entryTitle)){
                photos.add(entry);
            }
            if(PicasaUtils.isOther(entryTitle)){
                others.add(entry);
            }

            if(PicasaUtils.isAlbum(entryTitle)){
                albums.add(entry);
            }

            if(PicasaUtils.isVideo(entryTitle)){
                videos.add(entry);
            }

            if(PicasaUtils.isLink(entryTitle)){
                links.add(entry);
            }
        }
    }

    public void addEntry(String[] entry){
        String entryTitle=entry[0];
        entry[0]=PicasaUtils.stripTitleTag(entry[0]);
        if(PicasaUtils.isPhoto(entryTitle)){
            photos.add(entry);
        }
        if(PicasaUtils.isOther(entryTitle)){
            others.add(entry);
        }

        if(PicasaUtils.isAlbum(entryTitle)){
            albums.add(entry);
        }

        if(PicasaUtils.isVideo(entryTitle)){
            videos.add(entry);
        }

        if(PicasaUtils.isLink(entryTitle)){
            links.add(entry);
        }

    }

    public ArrayList<String[]> getVideos(){
        return videos;
    }

    public ArrayList<String[]> getPhotos(){
        return photos;
    }

    public ArrayList<String[]> getAlbums(){
        return albums;
    }

    public ArrayList<String[]> getLinks(){
        return links;
    }

    public ArrayList<String[]> getOthers(){
        return others;
    }

}

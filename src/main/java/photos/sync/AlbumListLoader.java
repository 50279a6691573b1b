/*
 * Fetches one page of up to 50 albums from the Photos Library API and turns each album into a
 * seven-field String row. Each row goes into the full list and into any matching category lists. A
 * caller runs fetchAlbums, passes the body to parseAlbums, then reads the getters; parseAlbums
 * stores the next page token, which the following fetchAlbums sends. Page tokens are static, so
 * all loaders of one mode share a paging position, while the album lists belong to each instance
 * and only grow.
 */
package photos.sync;

import android.content.Context;

import com.project.free.picasa.PicasaUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads album pages for the owner (MODE_OWNER) or for the account (any other mode), then sorts
 * the albums into category lists.
 */
public class AlbumListLoader {


    public static final int MODE_OWNER = 0;
    public static final int MODE_ACCOUNT = 1;
    public static final int ALBUM_KIND_2 = 2;
    public static final int ALBUM_KIND_3 = 3;
    public static final int ALBUM_KIND_4 = 4;
    public static final int ALBUM_KIND_5 = 5;
    public static final int ALBUM_KIND_6 = 6;

   /**
    * Every parsed album row, in response order. The same array objects also sit in the category
    * lists, so a change to one row shows in both.
    */
   private ArrayList<String[]> albums = new ArrayList<>();

    private ArrayList<String[]> downloadAlbums = new ArrayList<>();

    private ArrayList<String[]> cameraAlbums = new ArrayList<>();

    private ArrayList<String[]> screenshotAlbums = new ArrayList<>();

    private ArrayList<String[]> favoriteAlbums = new ArrayList<>();

    private ArrayList<String[]> sharedAlbums = new ArrayList<>();
    private Context appContext;
    private int mode = MODE_ACCOUNT;
    /**
     * Static paging state: parseAlbums sets it and fetchAlbums and getPageToken read it. An empty
     * string or the text "null" means no token is sent, so the first page is requested.
     */
    public static String nextPageToken = "";
    public static String nextPageTokenOwner = "";

    public static String getPageToken(int t){
        if(t==MODE_OWNER){
            return nextPageTokenOwner;
        }else {
            return  nextPageToken;
        }
    }

    public AlbumListLoader(Context c, int m) {
        mode = m;
        appContext = c;
    }

    /**
     * Picks the URL from the mode's page token and the bearer token from the mode, makes at most
     * one retry, and returns the body as read by PhotosApi.readResponse. It returns null if
     * anything throws, including the token lookup.
     */
    public String fetchAlbums() {
        String url = "";
        try {
            String newURL = "https://photoslibrary.googleapis.com/v1/albums?pageSize=50";
            if (mode == MODE_OWNER) {
                // The text "null" is the marker parseAlbums writes when a response lacks
                // nextPageToken, so it is skipped like an empty token.
                if (nextPageTokenOwner != null && !nextPageTokenOwner.equals("") && !nextPageTokenOwner.equals("null")) {
                    newURL = "https://photoslibrary.googleapis.com/v1/albums?pageSize=50&pageToken="+nextPageTokenOwner;
                }
            } else {
                if (nextPageToken != null && (!nextPageToken.equals("")) && !nextPageToken.equals("null")) {
                    newURL = "https://photoslibrary.googleapis.com/v1/albums?pageSize=50&pageToken="+nextPageToken;
                }
            }

            HttpURLConnection conn = null;
            URL u = new URL(newURL);
            conn = (HttpURLConnection) u.openConnection();

            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            int code = 200;
            String accountToken = "";
            if (mode == MODE_OWNER) {
                accountToken = PhotosApi.getOwnerToken(appContext);
            } else {
                accountToken = PhotosApi.getAccountToken(appContext);
            }
            conn.addRequestProperty("Authorization", "Bearer " + accountToken);
            try {
                code = conn.getResponseCode();

            }catch (Exception e){

                code = conn.getResponseCode();
            }

            // Retry once with a refreshed token
            if (code == TokenHolder.HTTP_FORBIDDEN || code == TokenHolder.HTTP_UNAUTHORIZED || code == TokenHolder.HTTP_TOO_MANY_REQUESTS) {
                String token = "";
                if (mode == MODE_OWNER) {
                    token = PhotosApi.refreshOwnerToken(appContext);
                } else {
                    token = PhotosApi.refreshAccountToken(code, accountToken, appContext);
                }
                // A used connection cannot be sent again, so the retry opens a new one to the same
                // URL; its response code is not checked before it is read.
                u = new URL(newURL);
                conn = (HttpURLConnection) u.openConnection();

                conn.setRequestProperty("User-Agent", "my application - gzip");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestMethod("GET");
                conn.addRequestProperty("Authorization", "Bearer " + token);
            }

            url = PhotosApi.readResponse(conn);
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the page token before the albums array, so a response with a token but no albums still
     * advances paging. Unparsable JSON changes nothing.
     */
    public void parseAlbums(String jsonResponse) {
        String id;
        JSONObject data = null;
        JSONArray items = null;
        JSONObject item = null;
        try {
            data = new JSONObject(jsonResponse);
        } catch (JSONException e) {

            return;
        }
try{
         if (mode == MODE_OWNER) {

                nextPageTokenOwner = data.getString("nextPageToken");
         }else {
             nextPageToken = data.getString("nextPageToken");
         }
}catch (Exception p){

    // org.json getString throws when the key is absent, which lands here when the response has no
    // further page, and the "null" marker is stored.
    if (mode == MODE_OWNER) {
        nextPageTokenOwner = "null";
    } else {
        nextPageToken = "null";
    }
}
        try {

            items = data.getJSONArray("albums");

        } catch (JSONException e) {

            return;
        }
        // Each album is handled in its own try: a missing field such as coverPhotoBaseUrl throws,
        // and only that album is skipped.
        for (int i = 0; i < items.length(); i++) {
            try {
                Vector<String> row = new Vector<String>();


                item = items.getJSONObject(i);


                id = item.getString("title");

                if (!PicasaUtils.isExcludedTitle(id)) {
                    id = PicasaUtils.cleanTitle(id).trim();

                    // Suffix marks which account the album belongs to
                    if (mode == MODE_OWNER) {
                        id = id + ' ';
                    } else {
                        id = id + '\0';
                    }
                    // Row layout: 0 suffixed title (later replaced by its display form), 1 album
                    // id, 2 cover base URL, 3 empty, 4 formatted item count plus " videos", 5
                    // album id again, 6 suffixed title left unchanged.
                    row.add(id);

                    row.add(item.getString("id"));

                    row.add(item.getString("coverPhotoBaseUrl"));

                    row.add("");

                    row.add(PicasaUtils.formatCount(item.getString("mediaItemsCount"))+" videos");

                    row.add(item.getString("id"));

                    row.add(id);

                    String[] albumRow = row.toArray(new String[row.size()]);
                    // addAlbum rewrites index 0 of this same array before it is added to albums,
                    // so both lists hold the display title.
                    addAlbum(albumRow);
                    albums.add(albumRow);
                }

            } catch (Exception e) {

            }

        }

    }

    public ArrayList<String[]> getAlbums() {

        return albums;
    }

    public ArrayList<String[]> getDownloadAlbums() {
        return downloadAlbums;
    }

    public ArrayList<String[]> getCameraAlbums() {
        return cameraAlbums;
    }

    public ArrayList<String[]> getScreenshotAlbums() {
        return screenshotAlbums;
    }

    public ArrayList<String[]> getFavoriteAlbums() {
        return favoriteAlbums;
    }

    public ArrayList<String[]> getSharedAlbums() {
        return sharedAlbums;
    }


    /**
     * Files each row into every category whose test matches; the tests are independent, so one
     * album can land in several lists. Lists are never cleared, so rows already filed by addAlbum
     * get added twice. Rows from getAlbums carry the display title at index 0, and the tests see
     * that.
     */
    public void categorizeAlbums(ArrayList<String[]> rows) {
        if (rows == null)
            return;
        for (String[] album : rows) {
            String title = album[0];
            if (PicasaUtils.isCameraAlbum(title))
                cameraAlbums.add(album);
            if (PicasaUtils.isSharedAlbum(title))
                sharedAlbums.add(album);

            if (PicasaUtils.isDownloadAlbum(title))
                downloadAlbums.add(album);

            if (PicasaUtils.isScreenshotAlbum(title))
                screenshotAlbums.add(album);

            if (PicasaUtils.isFavoriteAlbum(title))
                favoriteAlbums.add(album);
        }
    }

    /**
     * Runs the category tests on the title as parsed, with its account suffix, before index 0 is
     * replaced by PicasaUtils.displayTitle. The caller's array is changed in place.
     */
    public void addAlbum(String[] album) {
        String title = album[0];
        album[0] = PicasaUtils.displayTitle(album[0]);
        if (PicasaUtils.isCameraAlbum(title))
            cameraAlbums.add(album);
        if (PicasaUtils.isSharedAlbum(title))
            sharedAlbums.add(album);

        if (PicasaUtils.isDownloadAlbum(title))
            downloadAlbums.add(album);

        if (PicasaUtils.isScreenshotAlbum(title))
            screenshotAlbums.add(album);

        if (PicasaUtils.isFavoriteAlbum(title))
            favoriteAlbums.add(album);
    }
}

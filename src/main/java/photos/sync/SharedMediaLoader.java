/*
 * Fetches the first page of up to 100 media items in the account's library with the account token,
 * and keeps only the non-image ones as eight-field String rows. loadMediaItems and fetchMediaItems
 * request and parse in one step, and parseMediaItems can also take a body directly. Rows build up
 * in mediaItems across calls, and getMediaItems returns that same list.
 */
package photos.sync;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedMediaLoader {
    static final int MEDIA_KIND_1 = 1;
    static final int MEDIA_KIND_6 = 6;
    static final int MEDIA_KIND_7 = 7;
    static final int MEDIA_KIND_3 = 3;
    static final int MEDIA_KIND_4 = 4;
    static final int MEDIA_KIND_5 = 5;
    static final int MEDIA_KIND_0 = 0;
    static final int MEDIA_KIND_2 = 2;
    ArrayList<String[]> mediaItems = new ArrayList<String[]>();
    private Context appContext;

    public SharedMediaLoader(Context context ) {

        appContext = context;
    }

    /**
     * Writes each row to standard output, one field per line, after a line of asterisks.
     */
    private void printItems() {
        for (int m = 0; m < mediaItems.size(); m++) {
            System.out.println("************************************************");
            String[] lt = mediaItems.get(m);
            for (int r = 0; r < lt.length; r++) {
                System.out.println(lt[r]);
            }
        }


    }

    public boolean loadMediaItems() {
        return fetchMediaItems();
    }

    /**
     * Returns false only when the body is not JSON or has no mediaItems. An item missing any field
     * that is read is skipped by the inner catch.
     */
    public boolean parseMediaItems(String jsonResponse) {
        JSONObject data = null;
        JSONArray items = null;
        JSONObject item = null;
        String id;
        Vector<String> row = null;

        try {

            data = new JSONObject(jsonResponse);

                items = data.getJSONArray("mediaItems");


        } catch (JSONException e) {
            return false;
        }


        for (int i = 0; i < items.length(); i++) {


            try {

                row = new Vector<String>();

                item = items.getJSONObject(i);


                String mimeType = item.getString("mimeType");


                // Row layout: 0 filename, 1 baseUrl, 2 and 3 empty, 4 the literal "duaration", 5
                // mime type, 6 item id, 7 "Other".
                if (!mimeType.contains("image")) {
                    id = item.getString("filename");

                    row.add(id);

                    id = item.getString("baseUrl");

                    row.add(id);

                    row.add("");

                    row.add("");

                    row.add("duaration");

                    row.add(item.getString("mimeType"));

                    row.add(item.getString("id"));

                    row.add("Other");

                    mediaItems.add(row.toArray(new String[row.size()]));

                }

            } catch (Exception e) {

            }

        }


        return true;

    }

    /**
     * Returns false only if an exception escapes, such as a failed connection. An empty body and
     * an unparsable body both still return true, since the result of parseMediaItems is ignored.
     */
    public boolean fetchMediaItems() {
        try {


            URL u = new URL("https://photoslibrary.googleapis.com/v1/mediaItems?pageSize=100");



            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            int code;
            String i = "";
            String acntToken = PhotosApi.getAccountToken(appContext);

            conn.addRequestProperty("Authorization", "Bearer " + acntToken);
            try {
                code = conn.getResponseCode();

            } catch (Exception e) {
                code = conn.getResponseCode();
            }
            // Retry once with a refreshed token
            if (code == TokenHolder.HTTP_FORBIDDEN || code == TokenHolder.HTTP_UNAUTHORIZED || code == TokenHolder.HTTP_TOO_MANY_REQUESTS) {
                i = PhotosApi.refreshAccountToken(code, acntToken, appContext);


                // The retry opens a fresh connection with the refreshed token; its response code
                // is not checked.
                u = new URL("https://photoslibrary.googleapis.com/v1/mediaItems?pageSize=100");

                conn = (HttpURLConnection) u.openConnection();

                conn.setRequestProperty("User-Agent", "my application - gzip");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestMethod("GET");

                conn.addRequestProperty("Authorization", "Bearer " + i);

            }

          String   response = PhotosApi.readResponse(conn);

          // A null or empty body ends the fetch with no rows added.
          if (response == null || response.equals(""))
            return true;
        parseMediaItems(response);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public ArrayList<String[]> getMediaItems() {

        return mediaItems;
    }
}

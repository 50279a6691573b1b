/*
 * Lists the media of one album. searchAlbumMedia posts a search for the album and returns the JSON
 * body, and parseMediaItems turns that body into String rows. Image items are not listed; they
 * supply the album's description and subtitle text and the thumbnail for later videos. Each video
 * gets its playable renditions joined into one field; these are found by HEAD probes unless the
 * quality maps to the cartoons category. Rows, description and subtitle stay on the instance and
 * build up over repeated parses.
 */
package photos.sync;

import android.content.Context;

import com.project.free.utils.MovieAdapter;
import com.project.free.utils.VideoDownloader;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumMediaLoader {
    public static final int MEDIA_KIND_3 = 3;
    public static final int MEDIA_KIND_4 = 4;
    public static final int MEDIA_KIND_5 = 5;
    public static final int MEDIA_KIND_6 = 6;
    public static final int MEDIA_KIND_7 = 7;
    public static final int MODE_OWNER = 0;
    public static final int MODE_ACCOUNT = 1;
    public static final int MEDIA_KIND_2 = 2;
    /**
     * Parsed rows, appended by each parseMediaItems call and returned as is by getItems.
     */
    ArrayList<String[]> mediaItems = new ArrayList<String[]>();
    private Context appContext;
    private int mode = MODE_OWNER;
    private String albumId;
    private String description = "";
    private String subtitle = "";
    /**
     * Quality label from the caller. It selects the probing path through
     * VideoDownloader.categoryOf and is copied into the last column of each row.
     */
    private String quality = "";

    public AlbumMediaLoader(Context context, String albumId, int mode, String quality) {

        appContext = context;
        this.albumId = albumId;
        this.mode = mode;
        this.quality = quality;
    }

    /**
     * Returns the raw response body, or null when any step throws. The form body for albumId abc
     * is pageSize=100&albumId=abc. MODE_OWNER uses the owner token and every other mode
     * uses the account token.
     */
    public String searchAlbumMedia() {
        try {

            StringBuilder sb = new StringBuilder();
            // No page token is sent, so only the first page of up to 100 items is requested.
            sb.append("pageSize").append("=").append("100");
            sb.append("&").append("albumId").append("=").append(this.albumId);


            URL u = new URL("https://photoslibrary.googleapis.com/v1/mediaItems:search");

            URL u2;
            String i = "";

            String acntToken = "";

            if (this.mode == MODE_OWNER) {
                acntToken = PhotosApi.getOwnerToken(appContext);
            } else {
                acntToken = PhotosApi.getAccountToken(appContext);
            }
            HttpsURLConnection conn = (HttpsURLConnection) u.openConnection();
            conn.addRequestProperty("Authorization", "Bearer " + acntToken);
            conn.setRequestProperty("User-Agent", "my application - gzip");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);


            // The body must be written before getResponseCode, because reading the response sends
            // the request. The retry writes it again because it opens a new connection.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(sb.toString().getBytes("UTF-8"));
            wr.flush();
            wr.close();
            int code;
            try {

                code = conn.getResponseCode();
            } catch (Exception e) {
                code = conn.getResponseCode();
            }

            // Retry once with a refreshed token
            if (code == TokenHolder.HTTP_FORBIDDEN || code == TokenHolder.HTTP_UNAUTHORIZED || code == TokenHolder.HTTP_TOO_MANY_REQUESTS) {
                if (this.mode == MODE_OWNER) {
                    i = PhotosApi.refreshOwnerToken(appContext);
                } else {
                    i = PhotosApi.refreshAccountToken(code, acntToken, appContext);
                }
                u2 = new URL("https://photoslibrary.googleapis.com/v1/mediaItems:search");
                conn = (HttpsURLConnection) u2.openConnection();
                conn.addRequestProperty("Authorization", "Bearer " + i);
                conn.setRequestProperty("User-Agent", "my application - gzip");
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);


                wr = new DataOutputStream(conn.getOutputStream());
                wr.write(sb.toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();
            }

            // Only one retry is made; the second connection is read whatever its code.
            String responseUrl = PhotosApi.readResponse(conn);

            return responseUrl;
        } catch (Exception e) {
            return null;
        }

    }

    public ArrayList<String[]> getItems() {
        return mediaItems;
    }

    /**
     * Returns false only when the body is not JSON or lacks mediaItems; otherwise it returns true,
     * even if every item was skipped. Items are read in response order, which matters because
     * image items change state that later items use.
     */
    public boolean parseMediaItems(String jsonResponse) {
        JSONObject data = null;
        JSONArray items = null;
        JSONObject item = null;
        String id;
        Vector<String> row = null;
        // Base URL of the last plain image, used as the thumbnail of the following items
        String thumbnailUrl = "";
        try {

            data = new JSONObject(jsonResponse);


            items = data.getJSONArray("mediaItems");


        } catch (JSONException e) {
            return false;
        }


        ArrayList<String> urls = null;

        for (int i = 0; i < items.length(); i++) {


            try {

                row = new Vector<String>();

                item = items.getJSONObject(i);

                id = item.getString("filename");

                // Index 0 is the filename. Non-image rows then get 1 joined URLs or empty, 2
                // thumbnail, 3 empty, 4 "Minutes", 5 mime type, 6 item id, 7 quality.
                row.add(id);

                String mimeType = item.getString("mimeType");


                // Images only carry album metadata and are not listed themselves
                if (mimeType.contains("image") && id.toLowerCase().contains("sub")) {

                    // Uses getString, so a sub image with no description throws and is skipped.
                    // Text of five characters or fewer leaves subtitle unchanged.
                    id = item.getString("description");
                    if (id != null && (!id.equals("")) && id.length() > 5)
                        subtitle = id;
                    continue;
                } else if (mimeType.contains("image")) {
                    // optString yields an empty string for a missing description, so this image
                    // still sets the thumbnail.
                    id = item.optString("description");
                    if (id != null && (!id.equals("")) && id.length() > 5)
                        description = id;
                    thumbnailUrl = item.getString("baseUrl");
                    continue;
                } else if (mimeType.contains("image")) {
                    continue;
                } else if (mimeType.contains("video")) {
                    urls = new ArrayList<>();

                    String joined = "";

                    // Each candidate is the item's baseUrl plus a suffix. =m18, =m22 and =m37 are
                    // probed, and =dv is used only when none of them is kept.
                    id = item.getString("baseUrl") + "=m18";

                    String m22Url = item.getString("baseUrl") + "=m22";

                    String m37Url = item.getString("baseUrl") + "=m37";

                    String downloadUrl = item.getString("baseUrl") + "=dv";

                    // The cartoons category keeps only the =m18 rendition without probing. Others
                    // probe =m18, =m22 and =m37 in that order.
                    int category = VideoDownloader.categoryOf(quality);

                    if (category == MovieAdapter.MODE_CARTOONS) {
                        urls.add(id);
                    } else {
                        // Keep each rendition unless it reports 404; on failure keep it when rate limited
                        int responseCode = 0;
                        // Each probe is its own HEAD request, so a video outside the cartoons
                        // category costs three extra round trips during parsing.
                        try {
                            URL url = new URL(id);

                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("HEAD");
                            // Redirects are not followed, so a 3xx answer counts as not 404 and
                            // the rendition is kept, as is a 500.
                            connection.setInstanceFollowRedirects(false);
                            responseCode = connection.getResponseCode();
                            if (responseCode > 404 || responseCode < 404) {
                                urls.add(id);
                            }
                        } catch (Exception io) {
                            if (responseCode == 429)
                                urls.add(id);
                        }
                        try {
                            URL url = new URL(m22Url);

                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("HEAD");
                            connection.setInstanceFollowRedirects(false);
                            responseCode = connection.getResponseCode();
                            if (responseCode > 404 || responseCode < 404) {
                                urls.add(m22Url);
                            }
                        } catch (Exception io) {
                            if (responseCode == 429)
                                urls.add(m22Url);
                        }

                        try {
                            URL url = new URL(m37Url);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setInstanceFollowRedirects(false);
                            connection.setRequestMethod("HEAD");

                            responseCode = connection.getResponseCode();
                            if (responseCode > 404 || responseCode < 404) {
                                urls.add(m37Url);
                            }
                        } catch (Exception io) {
                            if (responseCode == 429){
                                urls.add(m37Url);}
                        }

                    }

                    // Fall back to the download URL
                    if (urls.size() <= 0) {
                        // Reached only when all three probes were dropped; the cartoons path
                        // already holds the =m18 URL.
                        urls.add(downloadUrl);
                    }

                    // Joins with #SPLIT# between entries and none after the last. Three kept
                    // renditions give base=m18#SPLIT#base=m22#SPLIT#base=m37, and a lone fallback
                    // gives base=dv.
                    for (int k = 0; k < urls.size(); k++) {
                        String separator = "#SPLIT#";
                        if (k == urls.size() - 1)
                            separator = "";
                        joined = joined + urls.get(k) + separator;
                    }
                    if (joined == null || joined.equals(""))
                        continue;
                    id = joined;
                } else {
                    // Neither image nor video: the row is still added, with an empty URL field.
                    id = "";
                }


                row.add(id);
                row.add(thumbnailUrl);
                row.add("");
                try {
                    row.add("Minutes");
                    row.add(item.getString("mimeType"));
                } catch (Exception e) {
                    row.add("Minutes");
                    row.add("video/mpeg4");
                }
                row.add(item.getString("id"));
                row.add(quality);


                // A missing id throws before this add, so the item is dropped and the loop
                // continues.
                mediaItems.add(row.toArray(new String[row.size()]));

            } catch (Exception e) {

            }

        }

        return true;

    }

    /**
     * The last description longer than five characters seen over all parses; empty if there was
     * none.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The last subtitle longer than five characters, taken only from images whose filename
     * contains "sub".
     */
    public String getSubtitle() {
        return subtitle;
    }

}

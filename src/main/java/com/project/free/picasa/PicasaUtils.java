package com.project.free.picasa;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.project.free.moviehd.MenuFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import photos.sync.PhotosApi;
import photos.sync.TokenHolder;

/**
 * Title rules, categories and formatting for album rows. An album's category comes from the tags
 * in its title: #m movies, #c cartoons, #t TV shows, #re trending, #h the home slider. A loader
 * appends one suffix character to a title (' ' for the owner's albums, '\0' for the account's);
 * the title rules keep it, so the screens can still tell the account apart.
 */
public class PicasaUtils {
    public static final String TAG_MOVIE = "#m";
    public static final String TAG_CARTOON = "#c";
    public static final String TAG_TV_SHOW = "#t";
    public static final String TAG_TRENDING = "#re";
    public static final String TAG_SLIDER = "#h";

    /** True when the title carries the tag as a word of its own, in any case. */
    static boolean hasTag(String title, String tag) {
        if (title == null) return false;
        for (String word : title.trim().split("\\s+")) {
            if (word.equalsIgnoreCase(tag)) return true;
        }
        return false;
    }

    /** Albums without a tag are the account's own, not part of the catalogue. */
    public static boolean isExcludedTitle(String title) {
        return title == null || !title.contains("#");
    }

    public static boolean isIgnored(String title) {
        return isExcludedTitle(title);
    }

    /** Folds runs of white space and control characters into single spaces. */
    public static String cleanTitle(String title) {
        return title.replaceAll("[\\s\\p{Cntrl}]+", " ");
    }

    /** The title without its tags; a trailing account suffix (' ' or '\0') is kept. */
    public static String stripTitleTag(String title) {
        if (title == null) return null;
        String suffix = title.endsWith(" ") || title.endsWith("\0") ? title.substring(title.length() - 1) : "";
        StringBuilder stripped = new StringBuilder();
        for (String word : title.trim().split("\\s+")) {
            if (!word.startsWith("#")) {
                if (stripped.length() > 0) stripped.append(' ');
                stripped.append(word);
            }
        }
        return stripped + suffix;
    }

    public static String displayTitle(String title) {
        return stripTitleTag(title);
    }

    /** 1 when the title ends with the account suffix '\0', else 0. */
    public static int endsWithNulChar(String title) {
        return title != null && title.endsWith("\0") ? 1 : 0;
    }

    /** The title as a person reads it: no tags, no suffix. */
    public static String formatTitle(String title) {
        return title == null ? "" : stripTitleTag(title).trim();
    }

    public static boolean isCameraAlbum(String title) {
        return hasTag(title, TAG_MOVIE);
    }

    public static boolean isSharedAlbum(String title) {
        return hasTag(title, TAG_CARTOON);
    }

    public static boolean isDownloadAlbum(String title) {
        return hasTag(title, TAG_TV_SHOW);
    }

    public static boolean isScreenshotAlbum(String title) {
        return hasTag(title, TAG_TRENDING);
    }

    public static boolean isFavoriteAlbum(String title) {
        return hasTag(title, TAG_SLIDER);
    }

    public static boolean isPhoto(String title) {
        return isCameraAlbum(title);
    }

    public static boolean isAlbum(String title) {
        return isScreenshotAlbum(title);
    }

    public static boolean isOther(String title) {
        return isDownloadAlbum(title);
    }

    public static boolean isVideo(String title) {
        return isSharedAlbum(title);
    }

    public static boolean isLink(String title) {
        return isFavoriteAlbum(title);
    }

    /** A count as digits; anything that is not a whole number counts as 0. */
    public static String formatCount(String count) {
        try {
            return String.valueOf(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return "0";
        }
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(String seconds) {
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return "";
        }
        long h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    /** The body of the response, unzipped when the server sent it gzipped; null on failure. */
    public static String readResponse(HttpURLConnection conn) {
        try {
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            conn.disconnect();
        }
    }

    private static Context appContext;

    public static String getToken(Context context) {
        appContext = context.getApplicationContext();
        return PhotosApi.getOwnerToken(context);
    }

    public static String getSecondaryToken(Context context) {
        appContext = context.getApplicationContext();
        return PhotosApi.getAccountToken(context);
    }

    /** Refreshes the token of the context last given to getToken or getSecondaryToken. */
    public static String refreshToken() {
        return PhotosApi.refreshOwnerToken(appContext);
    }

    public static String refreshSecondaryToken() {
        return PhotosApi.refreshAccountToken(TokenHolder.HTTP_UNAUTHORIZED, PhotosApi.getAccountToken(appContext), appContext);
    }

    /** Runs after a content load: the menu's rows are redrawn with the new lists. */
    public static class PostLoadTask extends AsyncTask<String, Integer, String> {
        private final Activity activity;

        public PostLoadTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity != null && !activity.isFinishing()) {
                MenuFragment.refresh();
            }
        }
    }
}

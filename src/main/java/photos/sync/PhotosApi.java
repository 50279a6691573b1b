package photos.sync;

import android.content.Context;

import com.project.free.picasa.PicasaUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Bearer tokens for the Photos Library API. The owner's token and the account's session token
 * live in TokenHolder; both start empty, so the first request is refused and refreshed once.
 */
public class PhotosApi {
    public static final String TOKEN_URL = "https://oauth2.googleapis.com/token";

    private static final TokenHolder holder = new TokenHolder();

    public static String getOwnerToken(Context context) {
        return TokenHolder.accessToken;
    }

    public static String getAccountToken(Context context) {
        return TokenHolder.sessionToken;
    }

    public static synchronized String refreshOwnerToken(Context context) {
        holder.loadTokens(context);
        return TokenHolder.accessToken;
    }

    /** code is the status that refused token. */
    public static synchronized String refreshAccountToken(int code, String token, Context context) {
        holder.refreshSession(code, token, context);
        return TokenHolder.sessionToken;
    }

    public static String readResponse(HttpURLConnection conn) {
        return PicasaUtils.readResponse(conn);
    }

    /**
     * Asks the sign-in service for a new access token with the refresh token that the remote
     * settings keep under refreshTokenKey, fetched first when none is kept yet (off the main
     * thread, as every caller runs). Gives {label, access token, refresh token, expiry in
     * seconds}, with empty strings when the service did not answer.
     */
    static String[] requestToken(Context context, String refreshTokenKey, String label) {
        String refreshToken = RemoteConfig.get(context, refreshTokenKey);
        try {
            if (refreshToken.isEmpty()) {
                RemoteConfig config = new RemoteConfig(context);
                config.fetch();
                config.apply();
                refreshToken = RemoteConfig.get(context, refreshTokenKey);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "grant_type=refresh_token"
                    + "&client_id=" + URLEncoder.encode(RemoteConfig.get(context, RemoteConfig.CLIENT_ID), "UTF-8")
                    + "&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            JSONObject json = new JSONObject(readResponse(conn));
            return new String[]{label, json.getString("access_token"),
                    json.optString("refresh_token", refreshToken), json.optString("expires_in")};
        } catch (Exception e) {
            return new String[]{label, "", refreshToken, ""};
        }
    }
}

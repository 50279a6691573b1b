/*
 * Holds session and account tokens in static fields shared by the whole process, plus the HTTP
 * codes the loaders treat as a reason to refresh and retry.
 */
package photos.sync;

import android.content.Context;

public class TokenHolder {
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_TOO_MANY_REQUESTS = 429;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_OK = 200;

    public static String accountName = "";
    public static String accessToken = "";
    public static String primaryToken = "";
    public static String refreshToken = "";
    public static String sessionRefresh = "";
    public static String sessionToken = "";
    public static String tokenExpiry = "";
    public static String sessionExpiry = "";

    /**
     * Copies entries 1 to 3 of the refresher's result into the session fields. Entry 0 is ignored,
     * and a shorter array throws.
     */
    public void refreshSession(int i, String netToken, Context context) {
        String[] tokens = new TokenRefresher(context).refresh(i, netToken);
        sessionToken = tokens[1];
        sessionRefresh = tokens[2];
        sessionExpiry = tokens[3];
    }

    /**
     * Same pattern for the account fetcher: entries 1 to 3 fill the access token, refresh token
     * and expiry.
     */
    public void loadTokens(Context context) {
        String[] tk = new AccountTokenFetcher(context).fetchTokens();
        accessToken = tk[1];
        refreshToken = tk[2];
        tokenExpiry = tk[3];
    }
}

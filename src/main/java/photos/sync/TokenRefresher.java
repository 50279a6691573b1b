package photos.sync;

import android.content.Context;

/** Renews the account's session token after a request was refused with the given status. */
public class TokenRefresher {
    private final Context context;

    public TokenRefresher(Context context) {
        this.context = context;
    }

    public String[] refresh(int code, String refusedToken) {
        return PhotosApi.requestToken(context, RemoteConfig.ACCOUNT_REFRESH_TOKEN, String.valueOf(code));
    }
}

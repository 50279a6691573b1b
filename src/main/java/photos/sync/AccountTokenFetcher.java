package photos.sync;

import android.content.Context;

/** Signs the owner's account in: a new access token from the owner's refresh token. */
public class AccountTokenFetcher {
    private final Context context;

    public AccountTokenFetcher(Context context) {
        this.context = context;
    }

    public String[] fetchTokens() {
        return PhotosApi.requestToken(context, RemoteConfig.OWNER_REFRESH_TOKEN, "owner");
    }
}

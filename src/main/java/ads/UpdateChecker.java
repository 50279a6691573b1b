package ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.project.free.utils.UpdateDownloader;

import java.io.File;

/** Opens an update link: the store's page for an app id, or a web link; an .apk link is downloaded. */
public class UpdateChecker {
    /** Where UpdateDownloader saves the update. */
    static final String UPDATE_FILE = "/NewestMovieHD/Update/tem_newestmoviehd_Update.apk";

    public UpdateChecker(Context context) {
    }

    /** Deletes an update downloaded earlier, since it is installed by now. */
    public static void removeOldVersion() {
        File old = new File(Environment.getExternalStorageDirectory() + UPDATE_FILE);
        if (old.exists()) {
            old.delete();
        }
    }

    public static void openPlayStore(Context context, String appId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + appId);
        }
    }

    public static void openUrl(Context context, String url) {
        if (url.toLowerCase().endsWith(".apk")) {
            new UpdateDownloader(context).execute(url);
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}

package photos.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.project.free.picasa.PicasaSaveXml;

/**
 * Fetches one more album page for a grid that has shown all it holds: NextPageTask the account's
 * next page, FirstPageTask the owner's once the account's pages are done. The rows go into the
 * application's lists as the splash preload puts them. loading is true while a task runs.
 */
public class AuthTokens {
    public static boolean loading;

    static void loadPage(Context context, int mode) {
        AlbumListLoader loader = new AlbumListLoader(context, mode);
        if (AlbumListLoader.getPageToken(mode).equals("null")) {
            return;
        }
        String page = loader.fetchAlbums();
        if (page != null) {
            loader.parseAlbums(page);
            PicasaSaveXml application = (PicasaSaveXml) context.getApplicationContext();
            application.addPhotos(loader.getAlbums());
            application.addTracks(loader.getDownloadAlbums());
            application.addAlbums(loader.getCameraAlbums());
            application.addLinks(loader.getScreenshotAlbums());
            application.addVideos(loader.getSharedAlbums());
            application.addOthers(loader.getFavoriteAlbums());
        }
    }

    private abstract static class PageTask extends AsyncTask<String, Integer, String> {
        private final Context context;
        private final int mode;

        PageTask(Context context, int mode) {
            this.context = context.getApplicationContext();
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            loading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                loadPage(context, mode);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loading = false;
        }
    }

    public static class NextPageTask extends PageTask {
        public NextPageTask(Context context) {
            super(context, AlbumListLoader.MODE_ACCOUNT);
        }
    }

    public static class FirstPageTask extends PageTask {
        public FirstPageTask(Context context) {
            super(context, AlbumListLoader.MODE_OWNER);
        }
    }
}

package com.project.free.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.project.free.moviehd.AppConfigManager;
import com.project.free.picasa.PicasaUtils;

/**
 * Downloads a video with the system's DownloadManager, unless downloads are reserved for VIP
 * members and the user is not one.
 */
public class VideoDownloader {

    /** The grid category an album title's tag names: 1 movies, 2 cartoons, 3 TV shows, else 0. */
    public static int categoryOf(String title) {
        if (PicasaUtils.isCameraAlbum(title)) return MovieAdapter.MODE_MOVIES;
        if (PicasaUtils.isSharedAlbum(title)) return MovieAdapter.MODE_CARTOONS;
        if (PicasaUtils.isDownloadAlbum(title)) return MovieAdapter.MODE_SERIES;
        return MovieAdapter.MODE_MAIN;
    }

    /** Gives the download's id, or -1 when it was refused. */
    public long download(Context context, String fileName, String url) {
        if (AppConfigManager.onlyDownForVip && !AppConfigManager.isVip) {
            Toast.makeText(context, "Downloads are for VIP members only", Toast.LENGTH_LONG).show();
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Toast.makeText(context, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
        return manager.enqueue(request);
    }
}

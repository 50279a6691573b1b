/*
 * Downloads a file from the URL given to execute to a fixed path on external storage, shows a
 * horizontal progress dialog, then opens the package installer on the file. The AsyncTask steps
 * run in order: onPreExecute shows the dialog, doInBackground streams the file and publishes
 * percentages, onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and shows a
 * toast if an error was recorded.
 */
package com.project.free.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader extends AsyncTask<String, String, String> {

    private Context context;
    private ProgressDialog progressDialog;
    private String subFolder;
    private String appFolder;
    private String folderPath;
    private File folder;
    private String apkName;
    /**
     * Set in the background step and read in onPostExecute; non-null means the download or the
     * installer launch threw.
     */
    private Exception error;

    public UpdateDownloader(Context context) {
        this.context = context;
        subFolder = "Update";
        appFolder = "NewestMovieHD";
        // The folder and file name are fixed, so each run replaces the previous download.
        folderPath = "/" + appFolder + "/" + subFolder;
        folder = new File(Environment.getExternalStorageDirectory() + folderPath);
        apkName = "tem_newestmoviehd_Update.apk";

        progressDialog = new ProgressDialog(context);
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first argument is used; calling execute with none throws, and the exception
            // is recorded as the error.
            URL url = new URL(urls[0]);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            int lenghtOfFile = c.getContentLength();

            //Create new folder if it does not exist
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File outputFile = new File(folder, apkName);//Create Output file in Main File

            //Delete old file is exists
            if (outputFile.exists()) {
                // Any earlier download is removed before the new one is written.
                outputFile.delete();
            }

            try (FileOutputStream fos = new FileOutputStream(outputFile); InputStream is = c.getInputStream()) {

                // The percentage uses the running total as a long, so total * 100 does not
                // overflow for large files; for example, 256000 of 512000 bytes gives 50.
                byte[] buffer = new byte[1024];
                int count = 0;
                long total = 0;

                while ((count = is.read(buffer)) != -1) {
                    total += count;
                    // Without a content length (-1, or 0) no percentage can be given.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(buffer, 0, count);
                }
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            String path = Environment.getExternalStorageDirectory() +
                    folderPath + "/" + apkName;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println(e);
            error = e;
        }
        return null;

    }

    @Override
    protected void onPostExecute(String file_url) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (error != null) {
            Toast.makeText(context, "Update failed, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Values arrive as the strings built in doInBackground and are parsed back to int.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Updating...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A non-cancelable dialog stays on screen until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}

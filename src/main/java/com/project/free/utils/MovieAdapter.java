/*
 * Adapter that builds its own MovieItem list from the PicasaSaveXml application object, chosen by
 * mode. loadItems merges a tagged list with a second category list and converts only entries
 * beyond the current item count, so repeated calls grow the list step by step. When nothing is
 * new, it may start the next remote page through AuthTokens tasks. getView inflates a row, fills
 * it from either string fields or a Movie, and wires a bookmark icon that toggles the entry in
 * WatchlistStore.
 */
package com.project.free.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaSaveXml;

import java.util.ArrayList;

import photos.sync.AlbumListLoader;
import photos.sync.AuthTokens;
import com.cloud.photosauthen.movhd.thphotos.R;
import com.squareup.picasso.Picasso;

public class MovieAdapter extends ArrayAdapter<MovieItem> {

    public static final int MODE_MAIN = 0;
    public static final int MODE_MOVIES = 1;
    public static final int MODE_CARTOONS = 2;
    public static final int MODE_SERIES = 3;

    /**
     * Selects the sources in loadItems; it must be one of the four MODE_ constants, because any
     * other value leaves the source list empty.
     */
    int mode = MODE_MAIN;

    Context context;
    ArrayList<MovieItem> items;
    int layoutId;

    WatchlistStore watchlist;

    public MovieAdapter(Context context, int layoutId, int mode) {
        // No list is given to ArrayAdapter; the row count comes from items through the getCount
        // override.
        super(context, layoutId);
        this.context = context;
        this.layoutId = layoutId;
        watchlist = new WatchlistStore();
        items = new ArrayList<>();
        this.mode = mode;
        loadItems();
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(MovieItem item) {
        items.add(item);
    }

    public ArrayList<MovieItem> getItems() {
        return items;
    }

    public boolean loadItems() {
        ArrayList<Object> col = new ArrayList<>();
        PicasaSaveXml picasaApp = ((PicasaSaveXml) context.getApplicationContext());

        // MAIN takes movies then photos; CARTOONS, MOVIES and SERIES take the "#c", "#m" or "#t"
        // tagged entries followed by videos, albums or tracks.
        switch (mode) {
            case MODE_MAIN:
                col.addAll(picasaApp.getMovies());
                col.addAll(picasaApp.getPhotos());
                break;
            case MODE_CARTOONS: {
                col.addAll(picasaApp.findByTag("#c"));
                col.addAll(picasaApp.getVideos());
                break;
            }
            case MODE_MOVIES: {
                col.addAll(picasaApp.findByTag("#m"));
                col.addAll(picasaApp.getAlbums());
                break;
            }
            case MODE_SERIES: {
                col.addAll(picasaApp.findByTag("#t"));
                col.addAll(picasaApp.getTracks());
                break;
            }
        }

        if (col.size() == 0) {
            return false;
        } else if (items.size() >= col.size()) {

            if (!AuthTokens.loading && !AlbumListLoader.getPageToken(AlbumListLoader.MODE_ACCOUNT).equals("null")) {
                new AuthTokens.NextPageTask(context).execute("");
            } else if (!AuthTokens.loading && AlbumListLoader.getPageToken(AlbumListLoader.MODE_ACCOUNT).equals("null") && !AlbumListLoader.getPageToken(AlbumListLoader.MODE_OWNER).equals("null")) {
                new AuthTokens.FirstPageTask(context).execute("");
            }

            return false;
        }
        try {
            // Source position i becomes item i, so only trailing new entries are converted; this
            // relies on the sources keeping their order between calls. For example, 10 items and
            // 25 sources convert positions 10 to 24.
            for (int i = items.size(); i < col.size(); i++) {
                Object obj = col.get(i);
                if (obj instanceof String[]) {
                    String[] s = (String[]) obj;
                    // A string entry needs at least seven elements, passed as title, key,
                    // thumbnail, description, info, id and extra; a shorter array throws, and the
                    // catch returns false while keeping the items already added.
                    items.add(new MovieItem(s[0], s[1], s[2], s[3], s[4], s[5], s[6]));
                } else if (obj instanceof Movie) {
                    items.add(new MovieItem((Movie) obj));
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MovieItem getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // convertView is not reused; each call inflates a new row.
        View v = layoutInflater.inflate(layoutId, null);
        final MovieItem item = items.get(position);

        TextView txtTitle = v.findViewById(R.id.title);
        TextView txtdescription = v.findViewById(R.id.description);
        TextView txtInfo = v.findViewById(R.id.numchap);

        // For string items the thumbnail is used as a full URL, an empty description shows the
        // "IMDb: ..." placeholder, and the info text "0 videos" hides the count view.
        if (item.getMovie() == null) {

            txtTitle.setText(item.getTitle());
            ImageView thumbnail = v.findViewById(R.id.animethum);
            Picasso.with(this.context).load(item.getThumbnail()).into(thumbnail);
            txtdescription.setText(item.getDescription());
            if(item.getDescription() == null || item.getDescription().equals(""))
                txtdescription.setText("IMDb: ...");
            txtInfo.setText(item.getInfo());
            if(item.getInfo() != null && item.getInfo().equals("0 videos"))
                txtInfo.setVisibility(View.GONE);

        } else if (item.getMovie() != null) {

            txtTitle.setText(item.getMovie().getTitle());
            ImageView thumbnail = v.findViewById(R.id.animethum);
            // The poster path is relative, so the host from BaseRequest is prepended.
            Picasso.with(this.context).load(BaseRequest.getHost(this.context) + item.getMovie().getPoster()).into(thumbnail);
            txtdescription.setText(item.getMovie().getDescription());
            if(item.getMovie().getDescription() == null || item.getMovie().getDescription().equals(""))
                txtdescription.setText("IMDb: ...");
            try {
                // The count is the sum of the 720 and 1080 list sizes, with a null list counting
                // 0; for example, 2 and 1 give "3 Videos". On an exception the layout's text
                // stays.
                int num = (item.getMovie().getQ720() == null ? 0 : item.getMovie().getQ720().size()) + (item.getMovie().getQ1080() == null ? 0 : item.getMovie().getQ1080().size());
                txtInfo.setText(num + " Videos");
            } catch (Exception ex) {
            }

        }

        final ImageView bookmark = v.findViewById(R.id.bookmark);
        bookmark.setImageResource(R.drawable.bookmark);
        // Each row reads the stored watchlist to pick its initial icon.
        if (watchlist.contains(this.context, item)) {
            bookmark.setImageResource(R.drawable.bookmarked);
        }
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked again on click instead of trusting the icon, so the toggle
                // stays correct if another row changed the same entry.
                if (watchlist.contains(MovieAdapter.this.context, item)) {
                    bookmark.setImageResource(R.drawable.bookmark);
                    watchlist.remove(MovieAdapter.this.context, item);
                } else {
                    bookmark.setImageResource(R.drawable.bookmarked);
                    watchlist.add(MovieAdapter.this.context, item);
                }
            }
        });

        return v;
    }
}

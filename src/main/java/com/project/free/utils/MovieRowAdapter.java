/*
 * Backs a list of movie rows, merging endpoint movies and album-derived entries into one list
 * capped at 50. Endpoint movies are added first, and album entries fill the remaining slots. Each
 * row shows a title, a poster loaded with Picasso, and a watchlist toggle kept in step with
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

import com.squareup.picasso.Picasso;

import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;

import java.util.ArrayList;

import com.cloud.photosauthen.movhd.thphotos.R;

public class MovieRowAdapter extends ArrayAdapter<MovieItem> {

    /**
     * Filled once in the constructor. getCount and getView read this list, while the
     * ArrayAdapter's own storage stays empty because super receives no objects.
     */
    ArrayList<MovieItem> items = new ArrayList<>();
    WatchlistStore bookmarks;
    /**
     * Example: 45 endpoint movies and 20 album rows give 45 + 5 = 50 items.
     */
    final int maxItems = 50;
    Context context;
    int layoutId;

    public MovieRowAdapter(Context context, int textViewResourceId, ArrayList<String[]> picasaMovies, ArrayList<Movie> githubMovies) {
        super(context, textViewResourceId);
        this.context = context;
        this.layoutId = textViewResourceId;
        bookmarks = new WatchlistStore();
        loadItems(picasaMovies, githubMovies);
    }

    private void loadItems(ArrayList<String[]> picasaMovies, ArrayList<Movie> githubMovies) {
        if(githubMovies !=null) {
            for (int i = 0; i < githubMovies.size(); i++) {
                Movie m = githubMovies.get(i);
                items.add(new MovieItem(m));
                // Checked after adding, so the endpoint loop stops at exactly 50.
                if (items.size() >= maxItems) break;
            }
        }

        if(picasaMovies !=null) {
            for(int i = 0; i <picasaMovies.size(); i++) {
                // Checked before adding, so album rows are skipped entirely when endpoint movies
                // already filled all 50 slots.
                if(items.size() >= maxItems) return;
                String[] sm = picasaMovies.get(i);
                // Each album row needs at least seven fields; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                items.add(new MovieItem(sm[0], sm[1], sm[2], sm[3], sm[4], sm[5], sm[6]));
            }
        }
    }

    public ArrayList<MovieItem> getItems() {
        return items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, and convertView is not reused.
        view = inflater.inflate(layoutId, null);
        final MovieItem item = items.get(position);

        TextView name = view.findViewById(R.id.title);

        // Album rows have no Movie and use their own title and thumbnail. Endpoint rows prefix the
        // poster path with the host from BaseRequest.
        if(item.getMovie() == null) {
            name.setText(item.getTitle());
            ImageView img = view.findViewById(R.id.animethum);
            Picasso.with(context).load(item.getThumbnail()).into(img);
        } else if(item.getMovie() != null) {
            name.setText(item.getMovie().getTitle());
            ImageView img = view.findViewById(R.id.animethum);
            Picasso.with(context).load(BaseRequest.getHost(context)+item.getMovie().getPoster()).into(img);
        }

        final ImageView watchlistButton = view.findViewById(R.id.watchlist);
        // The icon is reset to the unbookmarked image first, so a reused state never leaks, then
        // switched if the store holds the item.
        watchlistButton.setImageResource(R.drawable.bookmark);
        if(bookmarks.contains(context, item)) watchlistButton.setImageResource(R.drawable.bookmarked);

        watchlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked again on each click, so the toggle follows the stored state
                // rather than the icon currently shown.
                if(bookmarks.contains(context, item)) {
                    watchlistButton.setImageResource(R.drawable.bookmark);
                    bookmarks.remove(context, item);
                } else {
                    watchlistButton.setImageResource(R.drawable.bookmarked);
                    bookmarks.add(context, item);
                }

            }
        });

        return view;
    }

}

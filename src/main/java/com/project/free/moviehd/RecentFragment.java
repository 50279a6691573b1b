/*
 * onCreateView takes the "#re" items from the application object in one call, so the loading view
 * is hidden at once. It shows those items in a grid through a MovieRowAdapter kept in a field.
 * onItemClick reads the clicked item from that same adapter and starts the info screen, passing
 * either the movie as JSON or the album as a string array.
 */
package com.project.free.moviehd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.gson.Gson;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieRowAdapter;
import com.project.free.utils.MovieItem;

import android.content.Intent;

/** Recent Release: the trending (#re) albums and movies in a grid; an item opens its info screen. */
public class RecentFragment extends Fragment implements AdapterView.OnItemClickListener {
	private MovieRowAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grid_fragment, container, false);
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		// The application object must be a PicasaSaveXml; otherwise this cast fails.
		PicasaSaveXml app = (PicasaSaveXml) getActivity().getApplicationContext();
		adapter = new MovieRowAdapter(getActivity(), R.layout.horizonta_item, app.getLinks(), app.findByTag("#re"));
		GridView grid = view.findViewById(R.id.gridanime);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's own item list, which is the list the grid shows.
		MovieItem item = adapter.getItems().get(position);
		Intent info = AppUtils.infoActivityIntent(getActivity());
		// An item that has a movie is sent as Gson JSON under MOVIE_INFO_ALBUM; any other item is
		// sent as an album array under INFO_ALBUM.
		if (item.getMovie() != null) {
			info.putExtra("MOVIE_INFO_ALBUM", new Gson().toJson(item.getMovie(), Movie.class));
		} else {
			// The order is 0 title, 1 id, 2 thumbnail, 3 description, 4 info, 5 key, 6 extra.
			// MovieInfoPagerAdapter reads 0, 2, 3 and 4 as title, cover, description and count.
			info.putExtra("INFO_ALBUM", new String[]{item.getTitle(), item.getId(), item.getThumbnail(),
					item.getDescription(), item.getInfo(), item.getKey(), item.getExtra()});
		}
		startActivity(info);
	}
}

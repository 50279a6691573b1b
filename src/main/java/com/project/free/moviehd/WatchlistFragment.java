/*
 * Shows a watchlist of MovieItem entries in a grid, thirty at a time, with pull-to-refresh and a
 * banner ad for users who are not VIP and have ads enabled. The items arrive through the
 * constructor. onCreateView inflates and finds the views, and onActivityCreated then wires the
 * adapter, scroll listener and refresher, so it depends on those views existing. The inner adapter
 * holds the full list and a growing shown list, and scrolling to the end appends the next page.
 * Tapping an item opens the info screen with either a string array or the movie serialized to
 * JSON, and the bookmark button removes an entry from the store and from the shown list.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieItem;
import com.project.free.utils.MovieRefresher;
import com.project.free.utils.WatchlistStore;

import java.util.ArrayList;

public class WatchlistFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private SwipeRefreshLayout swipeRefresh;
	private TextView noWatchlistText;

	private GridView gridView;
	/**
	 * Full watchlist given to the constructor; it stays null with the no-argument constructor,
	 * which leaves the grid without an adapter and shows the empty-list text.
	 */
	private ArrayList<MovieItem> items;
	private WatchlistAdapter adapter;
	/**
	 * Set in onAttach and handed to the adapter and the refresher, so onAttach must run before
	 * onActivityCreated.
	 */
	private Activity activity;

	private MovieRefresher contentLoader;

	private AdView adView;
    /**
     * Assigned only when ads are enabled in onCreateView; computeAdSize and loadAd read it and run
     * only on that path.
     */
    RelativeLayout adLayout;

	public WatchlistFragment() {

	}

	public WatchlistFragment(ArrayList<MovieItem> animes) {
		this.items = animes;
	}
	/**
	 * Converts the container width from pixels to density-independent units for the adaptive
	 * banner; for example 1080 px at density 2.625 gives 411 dp, and the cast drops any fraction.
	 */
	private AdSize computeAdSize() {

		// Determine the screen width to use for the ad width.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adLayout.getWidth();

		// If the ad hasn't been laid out, default to the full screen width
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		int adWidth = (int) (adWidthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
	}

	/**
	 * Builds a new AdView on each call and clears the container first, so a repeated call replaces
	 * the banner instead of stacking a second one.
	 */
	private void loadAd() {
		adView = new AdView(getActivity());
		AdSize adSize = computeAdSize();
		adView.setAdUnitId(AdConfig.getWatchlistAdId());
		adLayout.removeAllViews();
		adLayout.addView(adView);
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24").build();
		adView.loadAd(adRequest);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no items no adapter is set; the scroll listener's null check and the empty-text
		// check below cover that case.
		if (items != null) {
			adapter = new WatchlistAdapter(activity, R.layout.grid_item, items);
			gridView.setAdapter(adapter);
		}
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
								 final int totalItemCount) {
				// Fires whenever the last visible row reaches the end of the current list; with 30
				// shown, 0 + 30 >= 30 appends items 30 to 59, and once loadNextPage returns false
				// no redraw is requested.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					if (adapter != null && adapter.loadNextPage()) {
						adapter.notifyDataSetChanged();
					}

				}
			}
		});
		// The refresher takes the swipe layout found in onCreateView, so it is set up only after
		// the view exists.
		contentLoader = new MovieRefresher(swipeRefresh, activity);
		contentLoader.setupRefresh();

		if (items == null || items.size() < 1) {
			noWatchlistText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.watchlist_fragment, container, false);
		gridView = view.findViewById(R.id.gridanime);
		swipeRefresh = view.findViewById(R.id.swipe_refresh);
		noWatchlistText = view.findViewById(R.id.nowatchlist);
		noWatchlistText.setVisibility(View.GONE);
		// Posting loadAd defers it until the container has been laid out, so computeAdSize can
		// usually read a real width instead of falling back to the screen width.
		if (!AppConfigManager.isVip && !AppConfigManager.adsDisabled) {
			adLayout = view.findViewById(R.id.adswatchlistlayout);
			adLayout.post(new Runnable() {
				@Override
				public void run() {
					loadAd();
				}
			});
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The position indexes the shown list, which is what the grid displays.
		MovieItem movieItem = adapter.shownItems.get(position);
		if (movieItem.getMovie() == null) {
			// Items without a Movie are passed as a string array sized by getType; slots 0 to 6
			// are filled, so the type must be at least 7.
			String[] animeData = new String[movieItem.getType()];
			animeData[0] = movieItem.getTitle();
			animeData[5] = movieItem.getKey();

			animeData[3] = movieItem.getDescription();

			animeData[1] = movieItem.getId();
			animeData[4] = movieItem.getInfo();

			animeData[2] = movieItem.getThumbnail();

			animeData[6] = movieItem.getExtra();

			Intent openAnime = AppUtils.infoActivityIntent(getActivity());
			openAnime.putExtra("INFO_ALBUM", animeData);
			startActivity(openAnime);
		} else if (movieItem.getMovie() != null) {
			Intent openVideoInfo = AppUtils.infoActivityIntent(getActivity());
			openVideoInfo.putExtra("MOVIE_INFO_ALBUM", new Gson().toJson(movieItem.getMovie(), Movie.class));
			startActivity(openVideoInfo);
		}

	}

	public class WatchlistAdapter extends ArrayAdapter<MovieItem> {

		/**
		 * pageIndex is the next page to append and lastPageIndex the highest page number; with 65
		 * items, 65/30 gives 2, so pages 0, 1 and 2 cover indexes 0-29, 30-59 and 60-64.
		 */
		int pageSize = 30;
		int pageIndex = 0;
		int lastPageIndex =0;

		Context context;
		int layoutId;
		ArrayList<MovieItem> allItems;
		ArrayList<MovieItem> shownItems;
		WatchlistStore favoriteStore;

		public WatchlistAdapter(Context ctx, int layoutResourceId,
				ArrayList<MovieItem> objects) {
			// The base adapter gets no list, and getCount and getView read shownItems directly.
			super(ctx, layoutResourceId);
			this.context = ctx;
			layoutId = layoutResourceId;
			favoriteStore = new WatchlistStore();
			allItems = objects;
			shownItems = new ArrayList<>();
			pageIndex = 0;
			lastPageIndex = allItems.size()/pageSize;

			// Loads the first page at once, so up to 30 items appear as soon as the adapter is
			// set.
			loadNextPage();

		}

		// Appends the next page of items to the shown list; returns false when nothing was added.
		public boolean loadNextPage() {
			// Nothing is left to add once the shown list holds as many entries as the full list.
			if (shownItems.size() >= allItems.size()) {
				return false;
			}
			if (pageIndex <= lastPageIndex) {


				int firstIndex = pageIndex * pageSize;
				int lastIndex = pageIndex * pageSize + pageSize;
				// The last page is clamped to the list end; with 65 items, page 2 runs from 60 up
				// to 65 exclusive.
				if (lastIndex > allItems.size()) {
					lastIndex = allItems.size();
				}
				for (int i = firstIndex; i < lastIndex; i++) {
					// A failed get returns false without advancing pageIndex and keeps the items
					// already added from this page.
					try {
						MovieItem addItem = allItems.get(i);
						shownItems.add(addItem);
					} catch (Exception e) {
						return false;
					}
				}
				pageIndex++;
				return true;
			} else {
				return false;
			}
		}

		@Override
		public int getCount() {
			// The grid sizes itself from the pages appended so far, not from the full watchlist.
			return shownItems.size();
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
		public View getView(final int position, View contentView,
				ViewGroup parent) {

			// inflate a new item view
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// A new item view is inflated for every position; the passed-in contentView is not
			// reused.
			contentView = inflater.inflate(layoutId, null);

			final MovieItem item = shownItems.get(position);
			TextView mtitle = contentView.findViewById(R.id.title);
			TextView mTextDescrition = (TextView) contentView
					.findViewById(R.id.description);

			TextView mTextNumchap = (TextView) contentView
					.findViewById(R.id.numchap);

			// Movie entries load their poster path relative to the BaseRequest host and show the
			// combined size of the 720 and 1080 lists, with a missing list counting as zero; for
			// example 3 and 2 give "5 Videos".
			if (item.getMovie()!=null) {
				mtitle.setText(item.getMovie().getTitle());
				ImageView mTextThumnail = (ImageView) contentView
						.findViewById(R.id.animethum);
				Picasso.with(context)
						.load(BaseRequest.getHost(context) + item.getMovie().getPoster())
						.into(mTextThumnail);

				mTextDescrition.setText(item.getMovie().getDescription());

				String infoString = (item.getMovie().getQ720()==null?0:item.getMovie().getQ720().size())+(item.getMovie().getQ1080()==null?0:item.getMovie().getQ1080().size())+" Videos";

				mTextNumchap.setText(infoString);

			} else if(item.getMovie()== null){
				mtitle.setText(item.getTitle());

				ImageView mTextThumnail = (ImageView) contentView
						.findViewById(R.id.animethum);
				Picasso.with(context)
						.load(item.getThumbnail())
						.into(mTextThumnail);
				mTextDescrition.setText(item.getDescription());

				String infoString = item.getInfo();
				mTextNumchap.setText(infoString);

			}

			ImageView favbtn = (ImageView) contentView
					.findViewById(R.id.bookmark);
			// Every entry here comes from the watchlist, so the icon always starts as bookmarked.
			favbtn.setImageResource(R.drawable.bookmarked);
			favbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the item from the store, then from the shown list by the position
					// captured when this view was built, then redraws; an emptied list shows the
					// empty-watchlist text.
					favoriteStore.remove(context, item);
					shownItems.remove(position);
					adapter.notifyDataSetChanged();
					if (shownItems.size() < 1) {
						noWatchlistText.setVisibility(View.VISIBLE);
					}
				}
			});
			return contentView;
		}
	}

}

/*
 * Builds the home screen: five horizontal movie rows, a slider and an optional banner ad, all fed
 * from lists held by the application object cast to PicasaSaveXml. onActivityCreated reads those
 * lists and posts a message to uiHandler, which creates the row adapters, attaches them and builds
 * the slider. Taps on a row item open the info screen, either with a field array or with a
 * JSON-encoded Movie. The more buttons open a category through CategoryNavigator, and pulling down
 * refreshes through MovieRefresher. When the new-update list is empty, a refresh starts at once.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.CategoryNavigator;
import com.project.free.utils.HorizontalListView;
import com.project.free.utils.MovieRowAdapter;
import com.project.free.utils.MovieItem;
import com.project.free.utils.MovieRefresher;
import com.project.free.utils.SliderHelper;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	private MovieRowAdapter recentAdapter;
	private MovieRowAdapter hotAdapter;
	private MovieRowAdapter newUpdateAdapter;
	private MovieRowAdapter tvShowAdapter;
	private MovieRowAdapter movieAdapter;
	private MovieRowAdapter cartoonAdapter;
	private MovieRowAdapter trendingAdapter;
	private SliderLayout slider;
	private SwipeRefreshLayout swipeRefresh;
	private MovieRefresher refreshController;
	private Activity activity;
	private AdView adView;
	RelativeLayout adContainer;
	private HorizontalListView newUpdateList;
	private HorizontalListView movieList;
	private HorizontalListView cartoonList;
	private HorizontalListView tvShowList;
	private HorizontalListView trendingList;
	private ImageButton moreNewUpdate;
	private ImageButton moreMovie;
	private ImageButton moreCartoon;
	private ImageButton moreTvShow;
	
	ArrayList<String[]> newUpdateItems;
	ArrayList<String[]> sliderItems;
	ArrayList<String[]> tvShowItems;
	ArrayList<String[]> cartoonItems;
	ArrayList<String[]> movieItems;
	ArrayList<String[]> trendingItems;
	ArrayList<Movie> movies;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment. The message content is ignored. Each message builds any missing
	 * adapters, attaches all five to their rows and rebuilds the slider.
	 */
	Handler uiHandler = new Handler(){
		public void handleMessage(Message msg){
			createAdapters();
			newUpdateList.setAdapter(newUpdateAdapter);
			movieList.setAdapter(movieAdapter);
			cartoonList.setAdapter(cartoonAdapter);
			tvShowList.setAdapter(tvShowAdapter);
			trendingList.setAdapter(trendingAdapter);
			
			loadSliders();
			
		}
	};
	
	

	/**
	 * Converts the container width to dp for an adaptive anchored banner. For example, a 1080 px
	 * container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
	 */
	private AdSize computeAdSize() {
		AdSize adSize;
		    Display display = activity.getWindowManager().getDefaultDisplay();
		    DisplayMetrics outMetrics = new DisplayMetrics();        
		    display.getMetrics(outMetrics);

		    float density = outMetrics.density;
		    float adWidthPixels = adContainer.getWidth();

		    // If the ad hasn't been laid out, default to the full screen width
		    if (adWidthPixels == 0) {
		        adWidthPixels = outMetrics.widthPixels;
		    }

		    int adWidth = (int) (adWidthPixels / density);
		    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

		
		return adSize;
	}
	
	/**
	 * Runs through adContainer.post from onCreateView, so the container has usually been laid out
	 * and its width is known. removeAllViews keeps a single banner in the container.
	 */
	private void loadAd() {    
	    adView = new AdView(activity);
	    adView.setAdUnitId(AdConfig.getHomeFragmentAdId());
	    adContainer.removeAllViews();
	    adContainer.addView(adView);

	    AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24").build();
        adView.loadAd(adRequest);
	}
	
	/**
	 * Only four rows have a more button; the trending row has none.
	 */
	public void findMoreButtons(View view){
		
		
		this.moreNewUpdate=view.findViewById(R.id.more_newupdate);
		this.moreMovie=view.findViewById(R.id.more_movie);
		this.moreCartoon=view.findViewById(R.id.more_cartoon);
		this.moreTvShow=view.findViewById(R.id.more_tvshow);
	}
	
	/**
	 * Each adapter is built only while it is still null, so later calls keep the first lists and
	 * movie sets instead of picking up new ones. Each row gets its String[] list plus the movies
	 * the application returns for one tag. The new-update row gets every movie from getMovies.
	 */
	public void createAdapters(){
		
		PicasaSaveXml ctx = (PicasaSaveXml) this.activity.getApplicationContext();
		
		if (newUpdateAdapter==null){
			newUpdateAdapter = new MovieRowAdapter(this.activity, 
									R.layout.horizonta_item, 
									newUpdateItems,
									ctx.getMovies());
		} 
		
		if (tvShowAdapter==null){
			tvShowAdapter = new MovieRowAdapter(this.activity, 
									R.layout.horizonta_item, 
									tvShowItems, 
									ctx.findByTag("#t"));
		} 
		
		if (cartoonAdapter==null){
			cartoonAdapter = new MovieRowAdapter(this.activity, 
									R.layout.horizonta_item, 
									cartoonItems,
									ctx.findByTag("#c"));
		} 
		
		if (movieAdapter==null){
			movieAdapter = new MovieRowAdapter(this.activity, 
									R.layout.horizonta_item, 
									movieItems,
									ctx.findByTag("#m"));
		} 
		
		if (trendingAdapter==null){
			trendingAdapter = new MovieRowAdapter(this.activity, 
									R.layout.horizonta_item, 
									trendingItems,
									ctx.findByTag("#re"));
		} 
		
		
	}

	public void startRefresh(){
		refreshController = new MovieRefresher(this.swipeRefresh,
					this.activity);
		refreshController.setupRefresh();
	}
	
	/**
	 * Builds a new SliderHelper on every call, fed the slider list and the movies found for the
	 * "#h" tag.
	 */
	public void loadSliders(){
	
		PicasaSaveXml ctx = (PicasaSaveXml) this.activity.getApplicationContext();
		
		SliderHelper sliderHelper = new SliderHelper(this.activity, 
				sliderItems, ctx.findByTag("#h"), 
				slider);
		sliderHelper.buildSlider();
		
	}
	
	public HomeFragment(){
		
	}
	
	/**
	 * Returns the field itself, which stays null until onActivityCreated has read the application
	 * lists.
	 */
	public ArrayList<String[]> getNewUpdateItems(){
		return this.newUpdateItems;
	}
	
	public void onActivityCreated(Bundle savedInstanceState){
		
		super.onActivityCreated(savedInstanceState);
		
		// If the cast or any getter throws, the exception is swallowed. The lists then stay null
		// and no message is sent, so the rows stay empty.
		try{
		PicasaSaveXml ctx = (PicasaSaveXml) this.activity.getApplicationContext();
		if (ctx!=null){
		 // Maps the application lists onto the rows: photos to new updates, others to the slider,
		 // tracks to TV shows, albums to movies, videos to cartoons and links to trending.
		 newUpdateItems = ctx.getPhotos();
		 sliderItems = ctx.getOthers();
		 tvShowItems =ctx.getTracks();
		 movieItems = ctx.getAlbums();
		 cartoonItems = ctx.getVideos();
		trendingItems = ctx.getLinks();
		movies = ctx.getMovies();
		Message msg = Message.obtain();
		uiHandler.sendMessage(msg);
		}
		} catch (Exception e){
			
		}
		
		
			
		setItemClickListeners();
		// startRefresh runs before the check below so that refreshController is set. With a null
		// or empty new-update list, the refresh then starts immediately.
		startRefresh();
		setMoreClickListeners();
		try{
		if (newUpdateItems==null || newUpdateItems.size()<1){
			if (refreshController!=null)
			refreshController.startRefresh();
		}} catch (Exception e){
			
		}
	}
	
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public void onClick(View v) {
		PicasaSaveXml ctx = (PicasaSaveXml) this.activity.getApplicationContext();
		if (ctx!=null){
			// The lists are read again at click time and passed in this order: tracks, photos,
			// albums, videos. openCategory then picks the category from the clicked button's id.
			CategoryNavigator categoryNavigator = new CategoryNavigator(ctx.getTracks(),
					ctx.getPhotos(),
					ctx.getAlbums(),
					ctx.getVideos());
		categoryNavigator.openCategory(this.activity, v.getId());
		}
	}

	
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.home_fragment,container,false);
		newUpdateList = view.findViewById(R.id.newupdate_hlistview);
		movieList = view.findViewById(R.id.movie_hlistview);
			
		cartoonList = view.findViewById(R.id.cartoon_hlistview);
			
		tvShowList = view.findViewById(R.id.tvshow_hlistview);
			
		trendingList = view.findViewById(R.id.trending_hlistview);
			
		slider = view.findViewById(R.id.slider);
		swipeRefresh = view.findViewById(R.id.swipe_refresh);
			
		findMoreButtons(view);
		
		if (!AppConfigManager.isVip && !AppConfigManager.adsDisabled){
			adContainer=view.findViewById(R.id.adshomelayout);
			adContainer.post(new Runnable(){
				public void run(){
					loadAd();
				}});
			
		}
		
		return view;
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Returns early once the fragment is detached, because getActivity would then be null for
		// the intents built below.
		if (!isAdded()) {
			return;
		}

		MovieItem item = null;
		// A fresh MovieRefresher is only asked whether a load is running and told to stop it;
		// refreshController plays no part here.
		MovieRefresher refresher = new MovieRefresher();
		if (refresher.isLoading())
			refresher.stopLoading();

		// The list's id selects the adapter, and position indexes its items. An unknown id, or an
		// adapter not yet created, leaves item null and nothing opens.
		switch (parent.getId()) {
		case R.id.newupdate_hlistview:

			if (newUpdateAdapter!=null)
				item = newUpdateAdapter.getItems().get(position);

			break;

		case R.id.movie_hlistview:
			if (movieAdapter!=null)
				item = movieAdapter.getItems().get(position);
			break;

		case R.id.cartoon_hlistview:
			if (cartoonAdapter!=null)
				item = cartoonAdapter.getItems().get(position);
			break;

		case R.id.tvshow_hlistview:
			if (tvShowAdapter!=null)
				item = tvShowAdapter.getItems().get(position);
			break;
		case R.id.trending_hlistview:
			if (trendingAdapter!=null)
				item = trendingAdapter.getItems().get(position);
			break;
		default:
			break;

		}

		if (item != null){
		
			if (item.getMovie()==null){
				// The array length comes from getType, and indices 0 to 6 are written, so the type
				// must be at least 7; with 7 the array is filled exactly. The slots hold title,
				// id, thumbnail, description, info, key and extra, in index order.
				String[] tmp = new String[item.getType()];
				tmp[0] = item.getTitle();
				tmp[5] = item.getKey();
				tmp[3] = item.getDescription();
				tmp[1] = item.getId();
				tmp[4] = item.getInfo();
				tmp[2] = item.getThumbnail();
				tmp[6] = item.getExtra();
				Intent infor = AppUtils.infoActivityIntent(getActivity());
				infor.putExtra("INFO_ALBUM", tmp);
				startActivity(infor);
			}else if (item.getMovie()!=null){
				// Movie-backed items skip the field array and send the Movie as a Gson JSON string
				// under MOVIE_INFO_ALBUM.
				Intent infor = AppUtils.infoActivityIntent(getActivity());
				Gson gson = new Gson();
				infor.putExtra("MOVIE_INFO_ALBUM", gson.toJson(item.getMovie(), Movie.class));
				startActivity(infor);
			}
		}
		
	}
	@Override
	public void onPause(){
		super.onPause();
		// Leaving the screen stops any running load, checked through a fresh MovieRefresher in the
		// same way as onItemClick.
		MovieRefresher refresher = new MovieRefresher();
		if (refresher.isLoading())
			refresher.stopLoading();
	}

	/**
	 * findMoreButtons must already have run in onCreateView, or these buttons are null. All four
	 * share onClick.
	 */
	public void setMoreClickListeners() {
		
		this.moreNewUpdate.setOnClickListener(this);
		this.moreMovie.setOnClickListener(this);
		this.moreCartoon.setOnClickListener(this);
		this.moreTvShow.setOnClickListener(this);
		
	}

	/**
	 * All five rows share onItemClick, which tells them apart by the list's view id.
	 */
	public void setItemClickListeners() {
		
		newUpdateList.setOnItemClickListener(this);
		movieList.setOnItemClickListener(this);
		cartoonList.setOnItemClickListener(this);
		tvShowList.setOnItemClickListener(this);
		trendingList.setOnItemClickListener(this);
	}
	
	
}

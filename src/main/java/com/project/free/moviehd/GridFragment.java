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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.project.free.gitup.Movie;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieAdapter;
import com.project.free.utils.MovieItem;
import com.project.free.utils.MovieRefresher;

import java.util.ArrayList;

import photos.sync.AuthTokens;

/**
 * Grid of movies that pages in more items when scrolled to the end. A banner ad is shown unless
 * the user is VIP or ads are disabled.
 */
public class GridFragment extends Fragment implements AdapterView.OnItemClickListener{
	Context context;
	private GridView gridView;
	private MovieAdapter adapter;
	private ProgressBar loadingBar;
	private SwipeRefreshLayout swipeRefresh;
	private MovieRefresher refreshController;
	private Activity activity;
	private int mode = MovieAdapter.MODE_MAIN;
	/**
	 * Load-more gate. It is false while a page loads and turns true again on the UI thread after
	 * loadItems succeeds, or in onPause; once nothing more can load it stays false until onPause.
	 * This stops overlapping load threads.
	 */
	volatile boolean canLoadMore=true;
	private ArrayList<String[]> items;
	private AdView adView;
	RelativeLayout adContainer;
	public GridFragment(){
		
	}
	

	/**
	 * Converts the container width from pixels to dp for the adaptive banner. Example: 1080 px at
	 * density 2.75 gives 392 dp.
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

		    // The cast truncates, so 392.7 becomes 392.
		    int adWidth = (int) (adWidthPixels / density);
		    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

		
		return adSize;
	}
	
	/**
	 * Runs from adContainer.post, so the container has normally been measured before computeAdSize
	 * reads its width. removeAllViews keeps only one AdView after repeated calls.
	 */
	private void showAd() {    
		
	    adView = new AdView(activity);
	    adView.setAdUnitId(AdConfig.getGridFragmentAdId());
	    adContainer.removeAllViews();
	    adContainer.addView(adView);

	    AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7040D924005D9EF9CCE9C9E9C7A57D83").build();
        adView.loadAd(adRequest);
	}
	
	
	
	public GridFragment(ArrayList<String[]> items, int mode){
		this.items=items;
		this.mode = mode;
	}
	public void onActivityCreated(Bundle savedInstanceState){
		
		super.onActivityCreated(savedInstanceState);
		// Without items no adapter is set. The load thread and the click handler then depend on
		// adapter being non-null.
		if (this.items!=null){
		adapter = new MovieAdapter(activity, 
						R.layout.grid_item, 
						this.mode);
		gridView.setAdapter(adapter);
	}
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener(){

			
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Fires once the last item is visible. An empty grid (0 + 0 >= 0) also satisfies
				// this.
				if (firstVisibleItem+ visibleItemCount >= totalItemCount
						&& canLoadMore){
					
					loadingBar.setVisibility(View.VISIBLE);
					// Cleared before the thread starts, so further onScroll calls during the load
					// start no second thread.
					canLoadMore=false;
					 Thread loadMore = new Thread(new Runnable() {
						 
					// polls the adapter until the next page has been loaded
					public void run() {
						
						// Polls every 200 ms. It exits after a successful loadItems, once nothing
						// more can load, or when onPause reopens the gate. While a page fetch runs
						// or the fragment is detached, it keeps polling.
						while(!GridFragment.this.canLoadMore){
						
						try {
							
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (adapter!=null && adapter.loadItems() && getActivity()!=null) {
							
						getActivity().runOnUiThread(new Runnable(){
							public void run(){
								// Adapter and views are touched here on the UI thread, and the
								// gate reopens only after the new items are visible.
								adapter.notifyDataSetChanged();
								if (loadingBar!=null)
								loadingBar.setVisibility(View.GONE);
								
								canLoadMore=true;
								
							}});
						break;
						}
						// No adapter, or no page fetch under way after loadItems found nothing new:
						// nothing more can load, so the bar hides and the gate stays shut.
						if ((adapter==null || !AuthTokens.loading) && getActivity()!=null) {
							getActivity().runOnUiThread(new Runnable(){
								public void run(){
									if (loadingBar!=null)
									loadingBar.setVisibility(View.GONE);
								}});
							break;
						}
						}
						}
					});
						
					loadMore.start();
							
				}
				
			}

			
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				
				
			}});
		refreshController = new MovieRefresher(this.swipeRefresh,
				GridFragment.this.activity);
		refreshController.setupRefresh();
		
	}
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity= activity;
	}
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.grid_fragment,container,false);
		gridView = view.findViewById(R.id.gridanime);
		this.loadingBar=view.findViewById(R.id.loading);
		this.swipeRefresh=view.findViewById(R.id.swipe_refresh);
		loadingBar.setVisibility(View.GONE);
		
		if (!AppConfigManager.isVip && !AppConfigManager.adsDisabled){
			adContainer=view.findViewById(R.id.adsgridlayout);
			adContainer.post(new Runnable(){
				public void run(){
					showAd();
				}});
			
		}
		return view;
	}
	
	
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MovieItem item = adapter.getItems().get(position);
		
			
		if (item.getMovie()==null){
			// The array length comes from getType, and indexes 0 to 6 are written, so the type
			// must be at least 7.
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
			Intent infor = AppUtils.infoActivityIntent(getActivity());
			// A movie-backed item is passed as the result of toJson(...) under MOVIE_INFO_ALBUM instead
			// of the field array.
			Gson gson = new Gson();
			infor.putExtra("MOVIE_INFO_ALBUM", gson.toJson(item.getMovie(), Movie.class));
			startActivity(infor);
		}
		
	}
	@Override
	public void onPause(){
		super.onPause();
		// Reopening the gate ends any pending poll loop and lets the next scroll start a fresh
		// load.
		canLoadMore=true;
		if (loadingBar!=null)
		loadingBar.setVisibility(View.GONE);
	}
	
}

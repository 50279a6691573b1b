/*
 * Builds the sliding-menu list and turns a tap on one of its rows into navigation, an external
 * screen or an interstitial ad. populateMenu fills the shared static adapter from menuTitles, and
 * openMenuItem matches the tapped row's title against that same array to pick a branch, so row
 * order and titles must stay in step. Grid entries take a list from the application object and
 * hand it to a new GridFragment through MainActivity.navigateTo. Other entries build their own
 * fragment or start an activity after a 200 ms delay so the menu can close first. refresh()
 * redraws the list and needs populateMenu to have run.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieAdapter;
import com.project.free.utils.MovieItem;
import com.project.free.utils.WatchlistStore;

import java.util.ArrayList;

public class MenuFragment extends ListFragment implements View.OnClickListener {

	/**
	 * Counts taps on the downloads entry. It starts at 2, and once it reaches
	 * AdConfig.getAdFrequency() it resets to 0 and an ad is loaded; with a frequency of 3, the
	 * first tap already triggers an ad, then every third tap after that.
	 */
	static int adClickCount = 2;

	/**
	 * The adapter of the menu last populated; populateMenu makes a new one for each activity.
	 * refresh() needs populateMenu to have created it first.
	 */
	private static MenuAdapter adapter;
	private ImageButton settingButton;
	private ImageButton aboutButton;
	private ImageButton exitButton;
	private InterstitialAd interstitialAd;

	/**
	 * Only notifies the static adapter, so refresh() can be called from anywhere while the redraw
	 * runs on the looper of the thread that first initialized this class.
	 */
	static Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			
		}
		
	};

	/**
	 * Position i in the menu shows menuTitles[i], and openMenuItem compares titles against these
	 * entries by equals. Entry 10 is overwritten in onCreateView before populateMenu reads it.
	 */
	public static String[] menuTitles = { "Home", "New Update", "Movies", "Cartoons", "TV Shows", "Watchlist",
			"Recent Release", "History",  "Downlading","Request Movies", "Become Vip" };
			
	
	/**
	 * Sends an empty message; if populateMenu has never run, the adapter is null and handleMessage
	 * fails.
	 */
	public static void refresh() {
		Message message = Message.obtain();
		refreshHandler.sendMessage(message);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		openMenuItem(position);

	}

	/**
	 * Does nothing when the fragment has no activity, when the host is not MainActivity, when the
	 * shared home fragment is missing, or when the application object is null. The application
	 * context is cast to PicasaSaveXml.
	 */
	public void openMenuItem(final int position) {

		MenuItem menuItem = adapter.getItem(position);
		
		
		final FragmentActivity activity = getActivity();

		if (activity == null) {
			return;
		}

		if (activity instanceof MainActivity) {
			final MainActivity mainActivity = (MainActivity) activity;
			if (MainActivity.homeFragment == null) {
				return;
			}

			PicasaSaveXml picasaSaveXml = (PicasaSaveXml) getActivity().getApplicationContext();

			if (picasaSaveXml == null) {
				return;
			}

			// Stays null for every branch that navigates on its own or starts an activity, so only
			// the four grid entries reach the GridFragment block at the end.
			ArrayList<String[]> listToLoad = null;
			String title = null;
			// grid type: 0 new update, 1 movies, 2 cartoons, 3 tv shows
			int type = MovieAdapter.MODE_MAIN;
			GridFragment gridFragment;
			RecentFragment recentFragment;

			// Home reuses the existing MainActivity.homeFragment instead of creating a new one.
			if (menuItem.getTitle().equals(menuTitles[0])) {
				title = menuTitles[0];
				mainActivity.navigateTo(MainActivity.homeFragment, title);
				
				return;

			} else if (menuItem.getTitle().equals(menuTitles[1])) {
				title = menuTitles[1];
				listToLoad = picasaSaveXml.getPhotos();
				type = MovieAdapter.MODE_MAIN;
			}else if (menuItem.getTitle().equals(menuTitles[2])) {
				title = menuTitles[2];
				listToLoad = picasaSaveXml.getAlbums();
				type = MovieAdapter.MODE_MOVIES;
			} else if (menuItem.getTitle().equals(menuTitles[3])) {
				title = menuTitles[3];
				listToLoad = picasaSaveXml.getVideos();
				type = MovieAdapter.MODE_CARTOONS;
			} else if (menuItem.getTitle().equals(menuTitles[4])) {
				title = menuTitles[4];
				listToLoad = picasaSaveXml.getTracks();
				type = MovieAdapter.MODE_SERIES;
			}else if(menuItem.getTitle().equals(menuTitles[5])){
				title = menuTitles[5];
				// The watchlist is reloaded from the store on each tap and prepared before the
				// fragment receives it.
				WatchlistStore db = new WatchlistStore();
				ArrayList<MovieItem> watchlist = db.load(activity);
				AppUtils.prepareWatchlist(watchlist);
				
				WatchlistFragment watchlistFragment = new WatchlistFragment(watchlist);
				mainActivity.navigateTo(watchlistFragment, title);
				return;
			}else if(menuItem.getTitle().equals(menuTitles[6])){
				title = menuTitles[6];
				recentFragment = new RecentFragment();
				mainActivity.navigateTo(recentFragment, title);
				return;
			}
			else if(menuItem.getTitle().equals(menuTitles[7])){
				title = menuTitles[7];
				HistoryFragment historyFragment = new HistoryFragment();
				mainActivity.navigateTo(historyFragment, title);
				return;
			}
			
			else if (menuItem.getTitle().equals(menuTitles[8])) {

				// Closes the menu first; the 200 ms delay lets it close before the next screen
				// opens.
				mainActivity.toggleSlidingMenu();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The counter is checked before the downloads screen opens. loadAd returns
						// at once and shows the ad only after it loads, so the downloads view
						// always opens.
						adClickCount++;
						if(adClickCount >=  AdConfig.getAdFrequency()){
							adClickCount = 0;
							loadAd();
						}
						Intent intent = new Intent();
						intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
						startActivity(intent);
					}
				}, 200);
			}
			
			else if (menuItem.getTitle().equals(menuTitles[9])) {
				mainActivity.toggleSlidingMenu();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(mainActivity,RequestActivity.class);
						startActivity(intent);
					}
				}, 200);
			}
			
			else if (menuItem.getTitle().equals(menuTitles[10])) {
				
				// Continues only when receiveMoneyVip is non-null and non-empty; otherwise a toast
				// is shown and the menu stays open.
				if(AppConfigManager.receiveMoneyVip == null){
					 Toast.makeText(mainActivity, "Not available at this time", Toast.LENGTH_LONG).show();
					 return;
				}else if(AppConfigManager.receiveMoneyVip != null && AppConfigManager.receiveMoneyVip.equals("")){
					 Toast.makeText(mainActivity, "Not available at this time", Toast.LENGTH_LONG).show();
					 return; 
				}
				
				mainActivity.toggleSlidingMenu();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(mainActivity,upToVipActivity.class);
						startActivity(intent);
					}
				}, 200);
			}
			// Reached with a list only by New Update, Movies, Cartoons and TV Shows; the branches
			// that start delayed activities leave it null and skip this.
			if (listToLoad != null) {
				gridFragment = new GridFragment(listToLoad, type);
			
				mainActivity.navigateTo(gridFragment, title);
			}
		}
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already set menuTitles[10] and found the three buttons, so the labels
		// and the listener fields are ready by now.
		populateMenu();

		settingButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Each button closes the menu only when hosted by MainActivity, but its delayed action
		// runs for any host.
		switch (view.getId()) {

		case R.id.exit:
			if(activity instanceof MainActivity)
			((MainActivity) activity).toggleSlidingMenu();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AppUtils.exitApp(activity);
				}
			}, 200);
			break;
		case R.id.about:
			if(activity instanceof MainActivity)
			((MainActivity) activity).toggleSlidingMenu();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AppUtils.showAbout(activity);
				}
			}, 200);
			break;
		case R.id.setting:
			if(activity instanceof MainActivity)
			((MainActivity) activity).toggleSlidingMenu();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(activity,SettingActivity.class);
					startActivity(intent);
				}
			}, 200);
			break;
		
		default:
			break;
		}

		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.menu_list, null);
		settingButton = rootView.findViewById(R.id.setting);
		aboutButton = rootView.findViewById(R.id.about);
		exitButton = rootView.findViewById(R.id.exit);
		// Writes into the shared static array, so the label on the last entry follows isVip as it
		// stood when this view was created.
		if(AppConfigManager.isVip){
			menuTitles[10] = "VIP Account";
		}else{
			menuTitles[10] = "Become VIP";
		}
		return rootView;
	}

	public void populateMenu() {
		// Keeps the adapter only if it belongs to the current activity; otherwise a new one is
		// made so that rows inflate with the right context. clear() followed by eleven adds means
		// repeated calls never duplicate rows.
		if (adapter == null || adapter.getContext() != getActivity()) {
			adapter = new MenuAdapter(getActivity());
		}

		adapter.clear();
		adapter.add(new MenuItem(menuTitles[0],R.drawable.menuhome));
		adapter.add(new MenuItem(menuTitles[1], R.drawable.menu_fim));
		adapter.add(new MenuItem(menuTitles[2], R.drawable.menu_fim));
		adapter.add(new MenuItem(menuTitles[3], R.drawable.menu_fim));
		adapter.add(new MenuItem(menuTitles[4], R.drawable.menutvshow));

		adapter.add(new MenuItem(menuTitles[5],R.drawable.menubookmark));
		adapter.add(new MenuItem(menuTitles[6],R.drawable.menurecent));
		adapter.add(new MenuItem(menuTitles[7],R.drawable.menuhistory));

		adapter.add(new MenuItem(menuTitles[8],R.drawable.download));
		adapter.add(new MenuItem(menuTitles[9],R.drawable.request_comment));
		adapter.add(new MenuItem(menuTitles[10],R.drawable.account));
		setListAdapter(adapter);
	}

	/**
	 * Inflates menu_iteam only when no recycled row is given, then fills the icon and title of
	 * that row.
	 */
	public class MenuAdapter extends ArrayAdapter<MenuItem> {

		public MenuAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.menu_iteam, parent, false);
			}

			RelativeLayout root = convertView.findViewById(R.id.root);

			// The title comes through the static adapter field while the icon comes from this
			// instance; they match as long as this adapter is the one populateMenu last stored.
			MenuItem menuItem = adapter.getItem(position);

			ImageView icon = convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			

			TextView title = convertView.findViewById(R.id.row_title);
			
			

			title.setText(menuItem.getTitle());

			
			
			return convertView;
		}

	}

	/**
	 * Holds the text and drawable resource id for one menu row; the title is what openMenuItem
	 * uses to choose an action.
	 */
	private class MenuItem {
		public String title;
		public int iconRes;

		public MenuItem(String t, int iconRes) {
			title = t;
			this.iconRes = iconRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
	
	 /**
	  * Creates a fresh interstitial and sets its unit id on every call, then returns without
	  * requesting an ad for VIP users or when ads are disabled. If it is not skipped, the listener
	  * shows the ad as soon as it loads.
	  */
	 public void loadAd() {
	    	
		   final FragmentActivity activity = getActivity();
		   if (activity == null) {
			return;
		}
		   
		   interstitialAd = new InterstitialAd(activity);
		   interstitialAd.setAdUnitId(AdConfig.getInterstitialAdUnitId());
		   if(AppConfigManager.isVip || AppConfigManager.adsDisabled) return;
	       

	        AdRequest adRequest = new AdRequest.Builder()
	        		.addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24")
	                .build();

	        interstitialAd.loadAd(adRequest);
	        interstitialAd.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                showAd();
	            }
	        });
			
		}
	 
	 /**
	  * Needs loadAd to have created interstitialAd first; it shows nothing until the ad has
	  * finished loading.
	  */
	 public void showAd(){
		 
		  if (interstitialAd.isLoaded()) {
              interstitialAd.show();
          }
		 
	 }

}

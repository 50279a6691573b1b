/*
 * Shows a movie's details in tabbed pages, fed either by an album string array from the intent or
 * by a Movie passed as JSON. With the album array, a background thread loads the feed and posts a
 * message to updateHandler, which on the main thread hides the progress views and attaches the
 * pager adapter. With only a Movie, the same setup runs at once. The static adShowCount is shared
 * across instances and decides when an interstitial loads, while the banner loads once the ad
 * container has been laid out.
 */
package com.project.free.moviehd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.movie.tags.MovieInfoPagerAdapter;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.project.free.gitup.Movie;
import com.project.free.picasa.PicasaFeed;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.picasa.PicasaUtils;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;

import photos.sync.AlbumMediaLoader;

import java.util.ArrayList;

public class Info_Activity extends FragmentActivity {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private MovieInfoPagerAdapter pagerAdapter;
	private ProgressBar progressBar;
	private TextView pleaseWaitText;
	/**
	 * Album fields from the INFO_ALBUM extra; the code reads indexes 0, 1, 3 and 6, and may write
	 * index 3 from the feed.
	 */
	private String infoAlbum[];
	private Movie movie;

	/**
	 * Written on the loader thread before the message is sent, and read in handleMessage on the
	 * main thread.
	 */
	private ArrayList<String[]> picasaEntries;
	String[] albumData;

	/**
	 * A Handler built without a Looper argument binds to the creating thread's looper, here the
	 * main thread, so the UI work below runs there; nothing happens unless both the entries and
	 * the album array are set.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (picasaEntries != null && infoAlbum != null) {
				progressBar.setVisibility(View.GONE);
				pleaseWaitText.setVisibility(View.GONE);
				setupAdapter();
				viewPager.setAdapter(pagerAdapter);
				tabLayout.setupWithViewPager(viewPager);
			}
		}
	};

	private AdView adView;
	private AdSize computeAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		// This runs inside a post from onCreate, so the container has been measured by then; a
		// zero width, as before layout, falls back to the screen width.
		float adWidth = adContainer.getWidth();
		if (adWidth == 0) {
			adWidth = outMetrics.widthPixels;
		}
		// Converts pixels to dp: for example, a 1080 px width at density 3.0 gives 360.
		int width = (int) ((adWidth)/ density);
		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
	}

	RelativeLayout adContainer;
	private void loadBannerAd() {
		adView = new AdView(this);
		adView.setAdUnitId(AdConfig.getInfoAdId());
		// Clears any earlier ad view so the container holds only this banner.
		adContainer.removeAllViews();
		adContainer.addView(adView);
		AdSize adSize = computeAdSize();

		adView.setAdSize(adSize);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24").build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Method that creates the adapter that also provides the fragments
	 */
	public void setupAdapter() {
		// The album path is taken only when the album array is set and no adapter exists yet;
		// otherwise a Movie builds a fresh adapter, replacing any existing one. If neither branch
		// applies, the adapter is left as it is.
		if (pagerAdapter == null && infoAlbum != null)
			pagerAdapter = new MovieInfoPagerAdapter(this, getSupportFragmentManager(), picasaEntries, infoAlbum);
		else if (movie != null) {
				pagerAdapter = new MovieInfoPagerAdapter(this, getSupportFragmentManager(), movie);
		} else
			return;
	}

	/**
	 * Loads the album data on a background thread and sets up the adapter
	 * once it has arrived, or sets up the adapter directly from the movie.
	 */
	public void loadAlbumInfo() {
		if (infoAlbum != null) {
			// A nonzero result from PicasaUtils.endsWithNulChar on infoAlbum[0] selects
			// MODE_ACCOUNT and zero selects MODE_OWNER; indexes 1 and 6 supply the feed's other
			// arguments.
			final PicasaFeed feed = new PicasaFeed(this, infoAlbum[1],
					PicasaUtils.endsWithNulChar(infoAlbum[0]) != 0 ? AlbumMediaLoader.MODE_ACCOUNT : AlbumMediaLoader.MODE_OWNER,infoAlbum[6]);

			Thread loadInfoThread = new Thread(){
				public void run(){
					String response = feed.getName();
					// An update happens only when the feed returns a non-null name that the feed
					// matches; otherwise no message is sent and the progress views stay visible.
					if (response != null && feed.matches(response)){
						picasaEntries = feed.getEntries();
						// A blank album id is filled in from the feed, so later readers of
						// infoAlbum see it.
						if (infoAlbum[3] == null || infoAlbum[3].equals(""))
							infoAlbum[3] = feed.getId();
						// The application context is cast to PicasaSaveXml, so the app's
						// Application class must be of that type; an empty cursor is stored when
						// the feed has no URL.
						if(feed.getUrl()==null||feed.getUrl().equals(""))
							((PicasaSaveXml) getApplicationContext()).setCursor("");
						else
							((PicasaSaveXml) getApplicationContext()).setCursor(feed.getUrl());
						Message msg = Message.obtain();
						updateHandler.sendMessage(msg);
					}
				}
			};
			loadInfoThread.start();
		}else if(movie!=null){
			progressBar.setVisibility(View.GONE);
			pleaseWaitText.setVisibility(View.GONE);
			setupAdapter();
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setupWithViewPager(viewPager);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tags_activity);


		// The layout is set before this check, and the activity finishes early when the check
		// fails, so nothing below runs.
		if (AppUtils.isSignatureInvalid(this)){finish();return;}
		ImageButton back = findViewById(R.id.fakemenuBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		infoAlbum = intent.getStringArrayExtra("INFO_ALBUM");
		String sing = intent.getStringExtra("MOVIE_INFO_ALBUM");
		// The Movie is rebuilt from the JSON extra; a null or empty string leaves movie null.
		if(sing!=null && sing.length()>0 ) movie = new Gson().fromJson(sing,Movie.class);
		// here the tabviews are declared
		viewPager = findViewById(R.id.infos_pager);
		tabLayout = findViewById(R.id.tabs);
		progressBar = findViewById(R.id.progressLoadingfrag);
		pleaseWaitText = findViewById(R.id.pleasewait);
		// The views must be found before this call, because both paths touch progressBar,
		// pleaseWaitText, viewPager and tabLayout.
		loadAlbumInfo();
		AppUtils.sendScreenView((Context) this,"Info - ver 56 "+AppConfigManager.isVip);

		// The counter is static and starts at 4, so it keeps counting across instances. With an
		// ads count of 5, the first open brings it to 5, loads an interstitial and resets it to 0.
		// The next interstitial then loads on the fifth later open.
		adShowCount++;
		//add Ads
		if (!AppConfigManager.isVip && !AppConfigManager.adsDisabled) {
			if (adShowCount >= AdConfig.getAdsCount()) {
				loadInterstitial();
				adShowCount = 0;
			}
			adContainer =  findViewById(R.id.adsinfo);
			// Posting delays the banner until after the container's layout pass, so computeAdSize
			// can read a real width.
			adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
			});
		}

	}

	public static int adShowCount = 4;
	private InterstitialAd interstitialAd;

	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdConfig.getInfoInterstitialAdId());

		// The VIP and ads-disabled flags are checked again here, so a direct call still loads
		// nothing for those users.
		if(!AppConfigManager.isVip && !AppConfigManager.adsDisabled){
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("7009A58F38776F3FE8499C3E8CB4BC24").build();
			// Start loading the ad in the background.
			interstitialAd.loadAd(adRequest);
			// Show the ad as soon as it has loaded.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					showInterstitial();
				}
			});
		}

	}
	public void showInterstitial() {

		// isLoaded guards show; interstitialAd must first have been created by loadInterstitial.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}

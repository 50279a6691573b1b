package com.project.free.moviehd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.project.free.utils.AppUtils;
import com.project.free.utils.MovieRefresher;

public class MainActivity extends MenuActivity {
	/**
	 * Static copy of getSlidingMenu(), set in onCreate and read by onKeyDown.
	 */
	static SlidingMenu slidingMenu;
	public static HomeFragment homeFragment;
	TextView titleView;

	public MainActivity() {
		super(R.string.left_and_right);
	}

	public void navigateTo(Fragment f, String title) {
		showFragment(f, title);
		// getSlidingMenu().toggle() runs on the main thread 50 ms after the fragment swap is committed.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().toggle();
			}
		}, 50);

	}


	public void showFragment(Fragment f, String title) {
		// A null fragment is ignored, and the title stays as it was.
		if(f == null)return;
		MovieRefresher refresher = new MovieRefresher();
		if (refresher.isLoading()) {
			refresher.stopLoading();
		}
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, f)
				.commit();
		setTitleText(title);
	}

	public void setBarTitle(String title) {
		// title must not be null. An empty string leaves the bar title unchanged.
		if (!title.equals(""))
			getSupportActionBar().setTitle(title);
	}

	public void setTitleText(String title) {
		// A null or empty title keeps the current text.
		if (title != null && !title.equals(""))
			titleView.setText(title);
	}
	public void toggleSlidingMenu(){
		getSlidingMenu().toggle();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSlidingMenu() is read only after super.onCreate.
		slidingMenu = getSlidingMenu();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Set before the package check. On a mismatch the activity finishes before any fragment or
		// listener is set up.
		setContentView(R.layout.main_activity);
		// close the app when it runs under another package name
		try {
			String packName = getApplicationContext().getPackageName();
			// Exceptions from this check are ignored, and startup goes on.
			if (packName != null && !packName.equals("com.cloud.photosauthen.movhd.thphotos")) {
				finish();
				return;
			}
		} catch (Exception e) {
		}

		homeFragment = new HomeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("Home");

		ImageButton searchButton = (ImageButton) findViewById(R.id.fakemenu);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { toggle();
			}
		});

		ImageButton searchers = (ImageButton) findViewById(R.id.searcher);
		searchers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent search = new Intent(getApplicationContext(), Search_Activity.class);
				startActivity(search);
			}
		});

		new AppConfigManager(this).checkForUpdates();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled here only while slidingMenu.isMenuShowing() is false. List screens go back to
			// Home, and Home asks to exit. Any other fragment still consumes the key and does
			// nothing.
			if (!slidingMenu.isMenuShowing()) {
				Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if ((fg instanceof GridFragment || fg instanceof RecentFragment
						|| fg instanceof WatchlistFragment || fg instanceof HistoryFragment)) {
					// homeFragment is static and reused across calls.
					if (homeFragment == null)
						homeFragment = new HomeFragment();
					showFragment(homeFragment, "Home");

				} else if (fg instanceof HomeFragment) {

					AppUtils.showExitDialog(MainActivity.this);

				}


				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same check as in showFragment, done whenever the screen pauses.
		MovieRefresher refresher = new MovieRefresher();
		if (refresher.isLoading()) {
			refresher.stopLoading();
		}
	}
}

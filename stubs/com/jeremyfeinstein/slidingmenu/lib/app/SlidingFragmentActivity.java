/*
 * Part of the SlidingMenu stand-in: the AppCompat activity with a sliding menu, which hands all
 * sliding-menu work to a SlidingActivityHelper, as SlidingPreferenceActivity does for preference
 * screens.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity implements SlidingActivityBase {

	private SlidingActivityHelper slidingHelper;

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingHelper.setBehindContentView(view, layoutParams);
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		slidingHelper.setSlidingActionBarEnabled(slidingActionBarEnabled);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.findViewById(id);
	}

	@Override
	public void showContent() {
		slidingHelper.showContent();
	}

	@Override
	public void showMenu() {
		slidingHelper.showMenu();
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	@Override
	public void showSecondaryMenu() {
		slidingHelper.showSecondaryMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		slidingHelper = new SlidingActivityHelper(this);
		super.onCreate(savedInstanceState);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (slidingHelper.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		slidingHelper.registerAboveContentView(view, params);
	}

	@Override
	public void toggle() {
		slidingHelper.toggle();
	}
}

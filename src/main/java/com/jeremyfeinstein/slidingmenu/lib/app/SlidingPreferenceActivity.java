/*
 * Adds a sliding menu to a PreferenceActivity by routing lifecycle callbacks, content setup, view
 * lookup and key events through one SlidingActivityHelper. The helper is built in onCreate before
 * super.onCreate runs, and every other method here uses it, so none of them may be called before
 * onCreate. Content passed to any setContentView overload goes to the framework first and is then
 * registered with the helper as the view above the menu. The behind view goes only to the helper.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Preference screen that hands all sliding-menu work to a SlidingActivityHelper; each
 * SlidingActivityBase method just forwards to it.
 */
public class SlidingPreferenceActivity extends PreferenceActivity implements SlidingActivityBase {

	/**
	 * Created in onCreate and null until then, so any forwarding method called earlier throws
	 * NullPointerException.
	 */
	private SlidingActivityHelper slidingHelper;

	@Override
	public void setBehindContentView(int layoutResID) {
		// Inflating with no parent drops the layout root's own layout params; the single-view
		// overload then supplies MATCH_PARENT params.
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
		// The activity's own hierarchy is searched first, and the helper is asked only when that
		// search yields null, so views inside the behind menu can still be found.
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
		// The helper has to exist before super.onCreate, in case the framework's onCreate calls
		// setContentView, which forwards to the helper.
		slidingHelper = new SlidingActivityHelper(this);
		super.onCreate(savedInstanceState);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper sees the key first, and a true return consumes it before the framework does.
		if (slidingHelper.onKeyUp(keyCode, event))
			return true;

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper's post-create step runs only after the framework has finished its own.
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The helper adds its state to the same bundle after the framework has written its own.
		slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int id) {
		// The layout is inflated with no parent, so its root params are replaced by MATCH_PARENT
		// in the next overload.
		setContentView(getLayoutInflater().inflate(id, null));
	};

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		// The view is handed to the framework before it is registered with the helper as the
		// content that slides above the menu.
		slidingHelper.registerAboveContentView(view, params);
	}

	@Override
	public void toggle() {
		slidingHelper.toggle();
	}
}

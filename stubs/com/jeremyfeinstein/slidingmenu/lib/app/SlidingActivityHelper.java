/*
 * Part of the SlidingMenu stand-in: the helper a sliding activity forwards to. It builds the
 * SlidingMenu in onCreate and, in onPostCreate, moves the content view registered through
 * registerAboveContentView into it, above the menu view set through setBehindContentView.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
	private static final String MENU_SHOWING = "SlidingActivityHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View behindView;
	private View aboveView;
	private boolean attached;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (behindView == null || aboveView == null) {
			throw new IllegalStateException("Both the content and the menu view must be set before onPostCreate");
		}
		ViewGroup parent = (ViewGroup) aboveView.getParent();
		if (parent != null) {
			parent.removeView(aboveView);
			parent.addView(slidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		slidingMenu.setContent(aboveView);
		slidingMenu.setMenu(behindView);
		attached = true;
		if (savedInstanceState != null && savedInstanceState.getBoolean(MENU_SHOWING)) {
			slidingMenu.showMenu();
		}
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	public View findViewById(int id) {
		return behindView == null ? null : behindView.findViewById(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		behindView = view;
		if (attached) {
			slidingMenu.setMenu(view);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/** Back while the menu is open shuts it. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}

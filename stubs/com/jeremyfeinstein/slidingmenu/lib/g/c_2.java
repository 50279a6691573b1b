/*
 * Part of the SlidingMenu stand-in: the helper a sliding activity forwards to. It builds the
 * SlidingMenu in onCreate (a(Bundle)) and, in onPostCreate (b(Bundle)), moves the content view
 * registered through a(View, params) into it, above the menu view set through b(View, params).
 */
package com.jeremyfeinstein.slidingmenu.lib.g;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c_2 {
	private static final String MENU_SHOWING = "SlidingActivityHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View behindView;
	private View aboveView;
	private boolean attached;

	public c_2(Activity activity) {
		this.activity = activity;
	}

	public void a(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void b(Bundle savedInstanceState) {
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

	public void a(boolean enabled) {
	}

	public View a(int id) {
		return behindView == null ? null : behindView.findViewById(id);
	}

	public void c(Bundle outState) {
		outState.putBoolean(MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	public void a(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
	}

	public void b(View view, ViewGroup.LayoutParams params) {
		behindView = view;
		if (attached) {
			slidingMenu.setMenu(view);
		}
	}

	public SlidingMenu a() {
		return slidingMenu;
	}

	public void e() {
		slidingMenu.toggle();
	}

	public void c() {
		slidingMenu.showContent();
	}

	public void d() {
		slidingMenu.showMenu();
	}

	public void b() {
		slidingMenu.showMenu();
	}

	/** Back while the menu is open shuts it. */
	public boolean a(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}

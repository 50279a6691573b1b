/*
 * Part of the SlidingMenu stand-in: what a sliding activity offers. setBehindContentView sets the
 * menu (behind) view, setSlidingActionBarEnabled says whether the action bar slides too,
 * showContent shows the content, showMenu and showSecondaryMenu show the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {
	void setBehindContentView(int layoutResID);

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

	void setBehindContentView(View view);

	void showContent();

	void showMenu();

	SlidingMenu getSlidingMenu();

	void showSecondaryMenu();

	void toggle();
}

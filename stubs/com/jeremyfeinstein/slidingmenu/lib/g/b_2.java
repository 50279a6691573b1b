/*
 * Part of the SlidingMenu stand-in: what a sliding activity offers. a(int) and a(View, params) set
 * the menu (behind) view, a(boolean) says whether the action bar slides too, i() shows the
 * content, j() and l() show the menu, k() is the SlidingMenu.
 */
package com.jeremyfeinstein.slidingmenu.lib.g;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface b_2 {
	void a(int layoutResID);

	void a(View view, ViewGroup.LayoutParams layoutParams);

	void a(boolean slidingActionBarEnabled);

	void setBehindContentView(View view);

	void i();

	void j();

	SlidingMenu k();

	void l();

	void toggle();
}

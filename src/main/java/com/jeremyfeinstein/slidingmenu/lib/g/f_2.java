package com.jeremyfeinstein.slidingmenu.lib.g;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Preference screen that hands all sliding-menu work to a c_2 helper; each b_2 method just
 * forwards to it.
 */
public class f_2 extends PreferenceActivity implements b_2 {

	private c_2 slidingHelper;

	@Override
	public void a(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void a(View view, ViewGroup.LayoutParams layoutParams) {
		slidingHelper.b(view, layoutParams);
	}

	@Override
	public void a(boolean slidingActionBarEnabled) {
		slidingHelper.a(slidingActionBarEnabled);
	}

	@Override
	public View findViewById(int id) {
		// Looks in the activity's own content first, then in the helper's views, so ids in the
		// behind view are found too. Null only if neither has the id.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.a(id);
	}

	@Override
	public void i() {
		slidingHelper.c();
	}

	@Override
	public void j() {
		slidingHelper.d();
	}

	@Override
	public SlidingMenu k() {
		return slidingHelper.a();
	}

	@Override
	public void l() {
		slidingHelper.b();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper must exist before super.onCreate, so that any setContentView call made during
		// it can reach the helper.
		slidingHelper = new c_2(this);
		super.onCreate(savedInstanceState);
		slidingHelper.a(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper sees key-up first; default handling runs only if it does not consume the
		// event.
		boolean b = slidingHelper.a(keyCode, event);
		if (b)
			return b;

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.b(savedInstanceState);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.c(outState);
	}

	@Override
	public void setBehindContentView(View view) {
		// The behind view always fills its container.
		a(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	};

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The activity gets the view first, then the helper is told about it.
		super.setContentView(view, params);
		slidingHelper.a(view, params);
	}

	@Override
	public void toggle() {
		slidingHelper.e();
	}
}

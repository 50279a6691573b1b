/*
 * Part of the SlidingMenu stand-in: the AppCompat activity with a sliding menu, which hands all
 * sliding-menu work to a c_2 helper, as f_2 does for preference screens.
 */
package com.jeremyfeinstein.slidingmenu.lib.g;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class d_2 extends AppCompatActivity implements b_2 {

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
		slidingHelper = new c_2(this);
		super.onCreate(savedInstanceState);
		slidingHelper.a(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.c(outState);
	}

	@Override
	public void setBehindContentView(View view) {
		a(view, new ViewGroup.LayoutParams(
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
		slidingHelper.a(view, params);
	}

	@Override
	public void toggle() {
		slidingHelper.e();
	}
}

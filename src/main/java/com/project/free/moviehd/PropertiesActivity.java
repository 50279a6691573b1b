/*
 * Lets the user change the sliding menu's side, touch area, scroll ratio, width, shadow and fade
 * while this screen is open. Each control starts at a preset value, and its listener calls the
 * matching SlidingMenu setter. The seek bars act only when a drag ends, turning progress on a
 * 0–1000 scale into a fraction. Widths are computed as that fraction of the sliding menu's current
 * width.
 */
package com.project.free.moviehd;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Settings screen whose controls apply changes straight to the sliding menu.
 */
public class PropertiesActivity extends MenuActivity {
	public PropertiesActivity() {
		super(R.string.properties);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSlidingActionBarEnabled(true);
		setContentView(R.layout.properties);

		RadioGroup mode = (RadioGroup) findViewById(R.id.mode);
		// Initial checks and progress values are set before any listener is attached, so they fire
		// no listener and do not change the menu.
		mode.check(R.id.left);
		mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				SlidingMenu s = getSlidingMenu();
				switch (checkedId) {
				// Side and shadow change together, so the shadow drawable matches the edge the
				// menu opens from; any other id leaves the menu unchanged.
				case R.id.left:
					s.setMode(SlidingMenu.LEFT);
					s.setShadowDrawable(R.drawable.shadow);
					break;
				case R.id.right:
					s.setMode(SlidingMenu.RIGHT);
					s.setShadowDrawable(R.drawable.shadowright);
					break;
				}

			}
		});

		RadioGroup touchmode = (RadioGroup) findViewById(R.id.touch_above);
		touchmode.check(R.id.touch_above_full);
		touchmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.touch_above_full:
					getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					break;
				case R.id.touch_above_margin:
					getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					break;
				case R.id.touch_above_none:
					getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					break;
				}

			}
		});

		SeekBar scrollScale = (SeekBar) findViewById(R.id.scroll_scale);
		scrollScale.setMax(1000);
		// The bar starts near one third, but the menu gets this value only after the user first
		// lets go of the bar.
		scrollScale.setProgress(333); // Reasonable Content scrolling ratio
		scrollScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The float cast avoids integer division: progress 333 of 1000 gives 0.333, not 0.
				getSlidingMenu().setBehindScrollScale((float) seekBar.getProgress() / seekBar.getMax());
			}
		});

		SeekBar behindWidth = (SeekBar) findViewById(R.id.behind_width);
		behindWidth.setMax(1000);
		behindWidth.setProgress(750);
		behindWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				float ratio = (float) seekBar.getProgress() / seekBar.getMax();
				// For example, progress 750 on a menu 800 px wide gives 600 px; requestLayout is
				// needed because the width change affects layout.
				getSlidingMenu().setBehindWidth((int) (ratio * getSlidingMenu().getWidth()));
				getSlidingMenu().requestLayout();
			}
		});

		CheckBox shadow = (CheckBox) findViewById(R.id.shadow_enabled);
		shadow.setChecked(true);
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SlidingMenu s = getSlidingMenu();
				if (isChecked) {
					// The re-enabled shadow follows the current mode, and any mode other than LEFT
					// gets the right-side drawable.
					int resId = getSlidingMenu().getMode() == SlidingMenu.LEFT ? R.drawable.shadow : R.drawable.shadowright;
					s.setShadowDrawable(resId);
				}
				else
					s.setShadowDrawable(null);

			}
		});

		SeekBar shadowWidth = (SeekBar) findViewById(R.id.shadow_width);
		shadowWidth.setMax(1000);
		shadowWidth.setProgress(75);
		shadowWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress 75 of 1000 on an 800 px menu gives 60 px; invalidate is enough because
				// only drawing changes.
				int width = (int) (((float) seekBar.getProgress() / seekBar.getMax()) * getSlidingMenu().getWidth());
				getSlidingMenu().setShadowWidth(width);
				getSlidingMenu().invalidate();
			}
		});

		CheckBox fade = (CheckBox) findViewById(R.id.fade_enabled);
		fade.setChecked(true);
		fade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Takes effect at once; the degree bar below sets how strong the fade is.
				getSlidingMenu().setFadeEnabled(isChecked);

			}
		});

		SeekBar fadeDegree = (SeekBar) findViewById(R.id.fade_degree);
		fadeDegree.setMax(1000);
		fadeDegree.setProgress(666);
		fadeDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress 666 gives 0.666, and as with the other bars the preset value is applied
				// only after a drag.
				getSlidingMenu().setFadeDegree((float) seekBar.getProgress() / seekBar.getMax());
			}
		});
	}

}

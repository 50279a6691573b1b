/*
 * Shows paged comment views built by CommentPagerAdapter with the argument "none", and closes when
 * the back image button is clicked; the activity itself serves as the click listener.
 */
package com.project.free.moviehd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.movie.tags.CommentPagerAdapter;

import com.cloud.photosauthen.movhd.thphotos.R;

public class RequestActivity extends FragmentActivity implements View.OnClickListener{
	private CommentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageButton backButton;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_request);
		pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager(), "none");
		viewPager = findViewById(R.id.request_pager);
		backButton = findViewById(R.id.fakemenuRequest);
		backButton.setOnClickListener(this);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// Because of the id check, a click from any other view does nothing.
		if(v.getId()==R.id.fakemenuRequest){
			finish();
		}
		
	}

}

package com.project.free.moviehd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.picasa.PicasaUtils;
import com.project.free.utils.AppUtils;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

/**
 * Casts one video to a receiver. onCreate reads the DIRECTITEM_CAST array and finishes at once if
 * it is null or empty. Otherwise it sets up Casty with a mini controller and the route button, and
 * once a connection is made it builds the media from the array and plays it.
 */
public class castActivity extends AppCompatActivity {

	private Casty casty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cast);
		
		String[] directItem = getIntent().getStringArrayExtra("DIRECTITEM_CAST");
		
		if (directItem!=null && directItem.length>0){
			
			casty = Casty.create(this).withMiniController();
			MediaRouteButton mMediaRouteButton = findViewById(R.id.media_route_button);
			casty.setUpMediaRouteButton(mMediaRouteButton);
	    	
	    	
	        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
	            @Override
	            public void onConnected() {
	            	AppUtils.sendScreenView(castActivity.this, "Casting - ver 53: " + AppConfigManager.isVip);
	                // Index 1 is the stream URL, 7 the title and 2 the photo URL (empty when
	                // null), so the array needs at least eight entries. The media is always sent
	                // as a buffered mp4 movie.
	                MediaData media = new MediaData.Builder(directItem[1])
	                        .setStreamType(MediaData.STREAM_TYPE_BUFFERED)
	                        .setContentType("video/mp4")
	                        .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
	                        .setTitle(PicasaUtils.formatTitle(directItem[7]))
	                        .setSubtitle("")
	                        .addPhotoUrl((directItem[2]!=null)?directItem[2]:"")
	                        .build();
	                casty.getPlayer().loadMediaAndPlay(media);
	                
	            }

	            @Override
	            public void onDisconnected() {

	            }
	        });

	        
		} else
			finish();
	}

	

	
	
	
}

/*
 * Plays one video passed in the DIRECTITEM string-array extra, with optional downloadable SRT
 * subtitles. Cloud links go straight to the VideoView. Other links are first resolved on a
 * background thread with HEAD requests that read one redirect hop and step down a quality marker
 * on 404. The result is then handed to loadVideo on the UI thread. Each open is also recorded in
 * HistoryStore and counted toward an interstitial ad. Subtitles flow from the chosen link through
 * SubtitleLoader, which downloads and parses the file, to syncTask, which polls the playback
 * position every 100 ms. onPause/onResume save the position and restart the subtitle download.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.model.Caption;
import app.model.SubtitleFile;
import app.model.SubtitleParser;
import app.model.SubtitleSettings;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.project.free.picasa.PicasaSaveXml;
import com.project.free.utils.AdConfig;
import com.project.free.utils.AppUtils;
import com.project.free.utils.ChapterItem;
import com.project.free.utils.HistoryStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class Video_playerAndroid extends Activity {

	VideoView videoView;
	ProgressBar progressBar;
	HistoryStore tracker;
	private InterstitialAd interstitialAd;
	/**
	 * Index 0 is the title and index 1 the video URL; indexes 2 and 4 to 7 are passed on to the
	 * history item, so at least eight elements are needed.
	 */
	private String[] directItems;
	private TextView subtitleText;
	private SubtitleLoader subtitleLoader;
	/**
	 * Candidate subtitle entries from the application; null disables both the CC button and the
	 * subtitle dialog.
	 */
	private ArrayList<String> subtitleFiles;
	private ImageView ccButton;
	public SubtitleFile subtitles;
	private Uri videoUri;
	String subtitleUrl;
	/**
	 * Playback position in milliseconds. It is seeded from the POSITION extra and overwritten in
	 * onPause so onResume and onPrepared can seek back to it.
	 */
	private int startPosition;
	/**
	 * Static, so the resolved link is shared by every player instance; the resolver thread resets
	 * it to "" before each run.
	 */
	static String ConvertedLink = "";
	private String videoUrl = "";
	private String videoTitle = "";
	private boolean isCloud, isBusy;
	
	// Links of the subtitles listed in the dialog
	private ArrayList<String> subtitleLinks = new ArrayList<String>();
	TextView loadRateText;
	private boolean fromRecent = false;
	boolean stopRequested = false;
	/**
	 * Static, so it counts player launches across instances for the interstitial-ad schedule in
	 * onCreate.
	 */
	public static int adCounter = 1;
	private void loadVideo(String url) {
		// Playback is not set up at all when the signature check reports invalid; the screen stays
		// on its loading state.
		if (AppUtils.isSignatureInvalid(this)) {
			return;
		}
		try {
			MediaController ctlr = new MediaController(this);
			ctlr.setAnchorView(videoView);
			Uri uri = Uri.parse(url);
			videoView.setMediaController(ctlr);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			loadRateText.setText("Buffering...");
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(Video_playerAndroid.this, "This video can not play!", Toast.LENGTH_LONG).show();
					finish();
					return true;
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					// Buffering listeners are attached only once the player is prepared, because
					// the MediaPlayer instance is first available here.
					player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							loadRateText.setText("Buffering " + percent + "%");
						}
					});
					player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							switch (what) {
								case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
									progressBar.setVisibility(View.VISIBLE);
									loadRateText.setVisibility(View.VISIBLE);
									break;
								}
								case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
									progressBar.setVisibility(View.GONE);
									loadRateText.setVisibility(View.GONE);
									break;
								}
							}
							return true;
						}
					});
					progressBar.setVisibility(View.GONE);
					loadRateText.setVisibility(View.GONE);
					// Seeks back to the saved or passed-in position before starting; 0 means play
					// from the beginning.
					if(startPosition!=0) {
						videoView.seekTo(startPosition);
					}
					videoView.start();

				}
			});
			videoView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showCcButton();
					// Returning false lets the VideoView still handle the touch itself (for
					// example, toggling its media controller) after the CC button is shown.
					return false;
				}
			});
		} catch (Exception e) {
			finish();
		}
	}
	
	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Do you want exit player?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int whichButton) {
						videoView.stopPlayback();
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
					}
				}).show();
	}

	private Handler syncHandler = new Handler();
    /**
     * null hides the text with INVISIBLE, so its layout space is kept. Caption content goes
     * through Html.fromHtml, so inline tags in the SRT text are rendered as styling.
     */
    public void showSubtitle(Caption caption) {
        if (caption == null) {
            subtitleText.setVisibility(View.INVISIBLE);
        } else {
        	subtitleText.setText(Html.fromHtml(caption.content));
        	subtitleText.setVisibility(View.VISIBLE);
        }
    }

    
	/**
	 * Walks captions in map order. The first caption whose start..end range contains the position
	 * is shown and the loop stops. A caption that has already ended hides the text until a later
	 * match. Example: at 5000 ms, a caption spanning 1000–2000 hides the text, then one spanning
	 * 4500–6000 is shown. The task reposts itself every 100 ms even while paused, so only
	 * removeCallbacks stops it.
	 */
	private Runnable syncTask = new Runnable() {
	        @Override
	        public void run() {
	            if (videoView != null && videoView.isPlaying()) {
	                int current = videoView.getCurrentPosition();
	                Collection<Caption> collection = subtitles.linesByIndex.values();
	                for (Caption caption : collection) {
	                    if (current >= caption.start.millis && current <= caption.end.millis) {
	                        showSubtitle(caption);
	                        break;
	                    } else if (current > caption.end.millis) {
	                    	showSubtitle(null);
	                    }
	                }
	            }
	            syncHandler.postDelayed(this, 100);
	        }
	    };

    public class SubtitleLoader {
        Thread thread;
        /**
         * Created when the loader is constructed, which happens on the main thread (dialog click
         * or onResume), so handleMessage runs on the UI thread. The syncHandler is recreated here
         * because resetSubtitles sets it to null.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (subtitles != null) {
                    subtitleText.setText("");
                    if (syncHandler == null) {
                        syncHandler = new Handler();
                    }
                    syncHandler.post(syncTask);
                }
            }
        };

        public void start() {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only links containing ".srt" in any letter case are downloaded; other
                        // links are ignored without notice.
                        if (subtitleUrl != null && !subtitleUrl.equals("") && subtitleUrl.toLowerCase().contains(".srt")) {
                            //download file from subtitleUrl;
                        	URL url = new URL(subtitleUrl);
                            //download from url
                        	File f = createSampleFile();
                        	// FileOutputStream truncates the file first, so each download replaces
                        	// the previous subtitle; both streams close via try-with-resources.
                        	try (InputStream input = url.openStream(); FileOutputStream fos = new FileOutputStream(f)) {
								byte[] buf = new byte[1024];
								int length = 0;
								while ((length = input.read(buf)) != -1) {
									fos.write(buf, 0, length);
								}
							}
	                        
                            File file = new File(getApplicationContext().getExternalFilesDir(null).getPath() + "/sample");
                            FileInputStream fileInputStream = new FileInputStream(file);
                            SubtitleParser parser = new SubtitleParser();
                            // Parsing happens on this worker thread; the empty message only tells
                            // the UI thread that subtitles is ready so the sync loop can start.
                            subtitles = parser.parse("sample" ,fileInputStream);
                            Message msg = Message.obtain();
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            );
            thread.start();
        }

        /**
         * Interrupts the worker if it is still running and drops the reference so a fresh loader
         * can be started.
         */
        public void stop() {
            if (thread != null) {
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
            thread = null;
        }
    }
    
	/**
	 * Always the same "sample" path in the app's external files directory; createNewFile leaves an
	 * existing file in place, and any failure returns null.
	 */
	public File createSampleFile() {
		File file = null;
		try {
			file = new File(getApplicationContext().getExternalFilesDir(null).getPath() + "/sample");
			file.createNewFile();
		}
		catch (Exception e) {
			return null;
		}
		return file;
	}
	
	public void showCcButton() {
		final int timeDelay = 3000;
		// Shown only while playing, when a subtitle list exists and the button is currently
		// hidden. Touches while it is visible therefore do not extend its 3000 ms timer.
		if (videoView != null && videoView.isPlaying() && subtitleFiles != null) {
			//If cc_button is visible than return
			if (ccButton != null && ccButton.getVisibility() == View.GONE) {
				ccButton.setVisibility(View.VISIBLE);
				//Invisible this button after 3s
				ccButton.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (ccButton.getVisibility()==View.VISIBLE) {
							ccButton.setVisibility(View.GONE);						
						}
					}
				}, timeDelay);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PicasaSaveXml application = ((PicasaSaveXml) getApplicationContext());
		subtitleFiles = application.toStorageUrls(application.getCursor());
		tracker = new HistoryStore();
		Intent in = getIntent();
		fromRecent = in.getBooleanExtra("FROMERECENT", false);
		isCloud = in.getBooleanExtra("ISCLOUD", false);
		// Opening from the recent list disables subtitles by clearing the list.
		if (fromRecent) {
			subtitleFiles = null;
		}
		directItems = in.getStringArrayExtra("DIRECTITEM");
		if (directItems == null) {
			finish();
			return;
		} else {
			videoUrl = directItems[1];
			videoTitle = directItems[0];
		}
		
		// The extra is a long but is cast to int, which is the millisecond type VideoView.seekTo
		// takes.
		startPosition = (int)in.getLongExtra("POSITION", 0);
		setContentView(R.layout.video_player_android);
		videoView = findViewById(R.id.video_android);
		progressBar = findViewById(R.id.probar);
		loadRateText = findViewById(R.id.load_rate);
		subtitleText = findViewById(R.id.subtitleText);
		SubtitleSettings.applyStyle(this, subtitleText);
		ccButton = findViewById(R.id.cc_button);
		ccButton.setVisibility(View.GONE);
		ccButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					boolean permission = AppUtils.requestStoragePermission(
						Video_playerAndroid.this, 
						"Please grant Storage (WRITE_EXTERNAL_STORAGE) permissions to " +
						"ENABLE SUBTITLE");
					if (permission) {
						showSubtitleDialog();
					}
				} catch (Exception e) {
					
				}
			}
		});
		
		if (!"".equals(videoUrl)) {
            if (isCloud) {
                loadVideo(videoUrl);
            } else {
                // Non-cloud links are probed off the main thread because HttpURLConnection cannot
                // run on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        ConvertedLink = "";
                        while (!stopRequested) {
                            try {
                                URL url = new URL(videoUrl);
                                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                                con.setRequestMethod("HEAD");
                                // Redirects are not followed, so a 301/302/303 yields its Location
                                // header as the playable link; a 200 keeps the URL as it is.
                                con.setInstanceFollowRedirects(false);
                                int responseCode = con.getResponseCode();
                                if (responseCode == HttpURLConnection.HTTP_OK ||
                                        responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                                        responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                                        responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                                    String location = con.getHeaderField("Location");
                                    ConvertedLink = responseCode == HttpURLConnection.HTTP_OK ? videoUrl : location;
                                }
                                // A 404 steps the quality marker down and loops again: =m37
                                // becomes =m22, then =m22 becomes =m18. Example: 404 on "…=m37"
                                // retries with "…=m22"; a 302 there stores Location and then ends
                                // the loop. A 404 on =m18 ends the loop with no link.
                                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && videoUrl.contains("=m37")) {
                                    videoUrl = videoUrl.replace("=m37", "=m22");
                                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND && videoUrl.contains("=m22")) {
                                    videoUrl = videoUrl.replace("=m22", "=m18");
                                } else {
                                    con.disconnect();
                                    // Keep retrying while the server answers "too many requests"
                                    if (responseCode >= 429 && responseCode <= 429) {
                                        continue;
                                    }
                                    stopRequested = true;
                                    break;
                                }
                                con.disconnect();
                            } catch (Exception e) {
                                break;
                            }
                        }
                        // The outcome is applied on the UI thread because loadVideo and Toast
                        // touch views.
                        if (ConvertedLink != null && !ConvertedLink.equals("")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadVideo(ConvertedLink);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Video_playerAndroid.this, "This video can not play!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }
                    }
                }).start();
            }
            // History is recorded right away, while the resolver thread may still be running, so
            // failed links are stored too.
            ChapterItem item = new ChapterItem(
                directItems[0], directItems[2],
                directItems[4], directItems[1],
                directItems[6], directItems[5],
                directItems[7],
                isCloud);
            tracker.add(this, item);
            
        } else {
			finish();
			return;
		}
		// Example with an ad count of 3: the counter starts at 1, the first open makes it 2, and
		// the second makes it 3, loads an ad and resets it to 0. After that an ad loads on every
		// third open.
		adCounter++;
		if(adCounter==AdConfig.getAdsCount()) {
			loadInterstitialAd();	
		}	
		if(adCounter>=AdConfig.getAdsCount())
			adCounter=0;
	}
	
	public void loadInterstitialAd() {
		this.interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdConfig.getInfoInterstitialAdId());
		// The ad unit is always set, but a request is made only for non-VIP users with ads
		// enabled; the ad is shown as soon as it loads.
		if(!AppConfigManager.isVip && !AppConfigManager.adsDisabled) {
			AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice("YOUR_TEST_DEVICE_ID")
		    .build();
			
			interstitialAd.loadAd(adRequest);
		
			interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                	if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                
            	}
            });
        }
		
    }
	
	/** SUBTITLE **/
	//Create DialogList to choose subtitle with title
	public void showSubtitleDialog() {
		if (subtitleLinks == null) {
			return;
		} else {
			// subtitleLinks is cleared on each opening so it stays aligned with the adapter, whose
			// row 0 is "No Subtitle".
			subtitleLinks.clear();
		}
		
		if (subtitleFiles == null) {
			return;
		} else {
			if (subtitleFiles.size() <= 0) {
				return;
			}
		}
		//Create dialog list subtitle
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Subtitle");
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		adapter.add("No Subtitle");
		for (int i = 0; i < subtitleFiles.size(); i++) {
			// "link===Name.srt" lists as "Name" with link "link". Otherwise a path containing "/"
			// lists its last segment and uses the whole string as the link. Entries matching
			// neither form are skipped in both lists, keeping row n tied to link n-1.
			String subLink[] = subtitleFiles.get(i).split("===");
			if (subLink.length == 2) {
				adapter.add(subLink[subLink.length - 1].replace(".srt", ""));
				subtitleLinks.add(subLink[0]);
			} else {
				String videoUrl[] = subtitleFiles.get(i).split("\\/");
				if (videoUrl.length >= 2) {					
					adapter.add(videoUrl[videoUrl.length - 1].replace(".srt", ""));
					subtitleLinks.add(subtitleFiles.get(i));					
				}
			}
			
		}
		
        builder.setNeutralButton("SETTING", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SubtitleSettings.showSettingsDialog(
                    Video_playerAndroid.this, subtitleText);
			}
			
		});
		
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row 0 stops subtitles; any other row picks its link with a one-row offset and
				// starts a new download.
				if (which == 0) {
					resetSubtitles();
				} else {
					subtitleUrl = subtitleLinks.get(which - 1);
					subtitleLoader = new SubtitleLoader();
					subtitleLoader.start();
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * The handler is set to null as well as cleared; SubtitleLoader recreates it once the next
	 * download finishes.
	 */
	public void resetSubtitles() {
		//Stop show subtitle with srt link current
		if(syncHandler != null){
			syncHandler.removeCallbacks(syncTask);
			syncHandler = null;
		}
		if (subtitleLoader != null) {
			subtitleLoader.stop();
			subtitleLoader = null;
		}
		if (subtitleText != null) {					
			if (subtitleText.getVisibility() == View.VISIBLE) {
				subtitleText.setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void finish() {
        // Stops the self-reposting sync task so it does not keep running after the player closes.
        if (syncHandler != null) {
           syncHandler.removeCallbacks(syncTask);
        }
        super.finish();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        showExitDialog();
	        return true;
	    }else{
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(videoView!=null){
			// The position is saved before pausing so onResume can seek back; subtitles are torn
			// down and downloaded again on resume.
			startPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		resetSubtitles();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(videoView!=null){
			if(startPosition>0){
				videoView.seekTo(startPosition);
			}
			videoView.start();
		}
		// Resume Subtitle
		try {
			if (subtitleLoader != null) {
				subtitleLoader = null;
			}
			// subtitleUrl survives the reset in onPause, so the last chosen subtitle is downloaded
			// and parsed again when playback resumes.
			if (!(subtitleUrl == null || subtitleUrl.equals(""))) {
				subtitleLoader = new SubtitleLoader();
				subtitleLoader.start();
			}
		} catch (Exception e) {
			
		}
	}
}

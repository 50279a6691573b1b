/*
 * Builds a sliding-menu activity that also runs an APK self-check, a remote-config refresh and an
 * update cleanup. onCreate sets up the menu fragment behind the content. It then subscribes to a
 * Firebase reference that holds an entry name and that entry's expected sizes. Each time that data
 * arrives, the activity compares them with the matching entry in its own installed APK and
 * finishes on any mismatch. A background thread fetches and then applies RemoteConfig, and a
 * delayed main-thread task runs UpdateChecker two seconds after creation.
 */
package com.project.free.moviehd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import photos.sync.RemoteConfig;
import ads.UpdateChecker;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MenuActivity extends SlidingFragmentActivity {
	private int titleRes;
	protected ListFragment menuFragment;
	/**
	 * The three parts are concatenated in A, B, C order and Base64-decoded together to form the
	 * database address, so none of them can be changed on its own.
	 */
	public static final String encodedPartA = "aHR0cHM6Ly9raWQtbGVhcm4";
    public static final String encodedPartB = "tdGhyb3VnaC1wbGF5LmZpcm";
    public static final String encodedPartC = "ViYXNlaW8uY29t";

    /**
     * Any exception is dropped, so a failed cleanup never reaches the caller; "Good" is printed
     * only when every file and the cache directory itself were deleted.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir!= null && dir.isDirectory()) {
                if(deleteRecursively(dir))
                    System.out.println("Good");
            }
        } catch (Exception e) {}
    }

    /**
     * Works depth-first: each child is deleted before its parent, because File.delete removes only
     * empty directories. The first child that fails stops the walk and returns false, leaving the
     * rest in place. For a plain file the loop is skipped and only delete runs.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
	/**
	 * titleRes is only stored here; onCreate passes it to setTitle.
	 */
	public MenuActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	/**
	 * The shared text is a Play Store details link built from this app's own package name, offered
	 * through a chooser.
	 */
	public void shareApp(){
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
		startActivity(Intent.createChooser(intent, "Sharing..."));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);

		setBehindContentView(R.layout.menu_frame);

		// On a fresh start the menu fragment is created and committed. After recreation the
		// fragment manager has already restored it, so it is looked up by container id instead,
		// which avoids stacking a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			menuFragment = new MenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

        FirebaseDatabase.getInstance(
                new String(Base64.decode(encodedPartA + encodedPartB + encodedPartC, 0))
        )
                .getReference(new String(Base64.decode(new String("S0VZ").getBytes(), 0)))
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                        String key = null;
                        String value1 = null;
                        String value22 = null;
                        // Looks for two children by decoded name: one whose value is an entry-name
                        // fragment, and one whose own children hold the expected uncompressed and
                        // compressed sizes as strings.
                        for (DataSnapshot child : children) {
                            String childKey = child.getKey();
                            String keyName = new String(Base64.decode(new String("a2V5XzI=").getBytes(), 0));
                            String valuesName = new String(Base64.decode(new String("dmFsdWVfNjE=").getBytes(), 0));
                            String sizeName = new String(Base64.decode(new String("dmFsdWVfMg==").getBytes(), 0));
                            String compressedSizeName = new String(Base64.decode(new String("dmFsdWVfMjI=").getBytes(), 0));
                            if (childKey.equals(keyName)) {
                                key = child.getValue().toString();
                            }
                            if (childKey.equals(valuesName)) {
                                value1 = child.child(sizeName).getValue().toString();
                                value22 = child.child(compressedSizeName).getValue().toString();

                            }
                        }
                        try {
                            String s = null;

                            // Scans the installed-application list for this package to get
                            // sourceDir, the path of the APK file being run.
                            List<ApplicationInfo> packages = MenuActivity.this.getPackageManager().getInstalledApplications(0);
                            for(ApplicationInfo packageInfo: packages) {
                                if (packageInfo.packageName.equals(MenuActivity.this.getPackageName())) {
                                    s = packageInfo.sourceDir;
                                    break;
                                }
                            }

                            // Compare the sizes of the matching APK entry with the expected values
                            ZipFile zipFile = new ZipFile(s);
                            Enumeration<? extends ZipEntry> entries = zipFile.entries();
                            // Only the first entry whose name contains the fragment is checked,
                            // and the method returns after it. The sizes are compared as decimal
                            // strings, so the remote value "1024" matches a size of 1024. A
                            // mismatch in either size finishes the activity; an expected value
                            // that is absent skips that comparison.
                            for (Enumeration<? extends ZipEntry> e = entries; e.hasMoreElements(); ) {
                                ZipEntry entry = e.nextElement();
                                if (entry.getName().contains(key)) {
                                    String size = "" + entry.getSize();
                                    String compressedSize = "" + entry.getCompressedSize();
                                    if ((value1 != null && size != null && !size.equals(value1)) || (compressedSize != null && value22 != null && !compressedSize.equals(value22))) {
                                        MenuActivity.this.finish();
                                    }
                                    return;
                                }
                            }
                        } catch (IOException e) {
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().hide();
        // fetch runs before apply inside the same thread, off the main thread, so network work
        // does not block the UI; any failure is silently ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteConfig remoteConfig = new RemoteConfig(MenuActivity.this);
                    remoteConfig.fetch();
                    remoteConfig.apply();
                }
                catch (Exception ex){}
            }
        }).start();
		// Runs on the main thread 2000 ms after onCreate. The checker is constructed before the
		// static removeOldVersion call is made.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new UpdateChecker(MenuActivity.this);
				UpdateChecker.removeOldVersion();
			}
		}, 2000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);	
		// The layout flag is reapplied every time the window regains focus, and only on API 14 and
		// later where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(hasFocus) {
				try {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
				} catch (Exception e) {
					
				}
			}
		}
	}
}

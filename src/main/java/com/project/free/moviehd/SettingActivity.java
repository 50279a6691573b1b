/*
 * Shows four fixed settings rows and handles taps by position: clear cache, clear watchlist, clear
 * history, and subtitle settings. onCreate creates the watchlist and history stores, fills the
 * list through populateList, and installs a click listener whose switch cases must follow the
 * order in which populateList adds the rows. The watchlist and history dialogs open only when the
 * matching store reports at least one entry.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.model.SubtitleSettings;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.utils.AppUtils;
import com.project.free.utils.HistoryStore;
import com.project.free.utils.WatchlistStore;

public class SettingActivity extends Activity implements View.OnClickListener{

    private ImageButton menuButton;
    WatchlistStore watchlistStore;
    HistoryStore historyStore;

    /**
     * This is static; populateList makes a new one for each instance of this screen and clears it
     * before adding rows, so reopening the screen never duplicates them.
     */
    private static SettingAdapter settingsAdapter;

    /**
     * Plain holder for one row's title and subtitle, read by getView through its getters.
     */
    private class SettingItem {

        public String title;
        public String subtitle;

        public SettingItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Inflates setting_iteam only when the ListView passes no recycled view; a recycled view has
     * both text fields overwritten, so no stale text shows.
     */
    public class SettingAdapter extends ArrayAdapter<SettingItem> {

        public SettingAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
            // default view creation is never used.
            super(context, 0);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.setting_iteam, parent, false);
            }

            // This reads the static adapter. It holds the same rows as the one this getView
            // belongs to, because populateList always adds the same four.
            final SettingItem setting = settingsAdapter.getItem(position);

            ((TextView) view.findViewById(R.id.row_title))
                    .setText(setting.getTitle());
            ((TextView) view.findViewById(R.id.sub_row_title))
                    .setText(setting.getSubtitle());

            return view;
        }
    }

    public void populateList(ListView settingsList) {
        // The static adapter is reused only when getContext() is this very activity; any other
        // instance, such as one recreated after rotation, gets a fresh adapter.
        if (settingsAdapter == null || settingsAdapter.getContext() != this) {
            settingsAdapter = new SettingAdapter(this);
        }

        settingsAdapter.clear();

        // These four rows define positions 0 to 3 used by the click switch in onCreate; adding or
        // reordering rows needs matching changes there.
        settingsAdapter.add(new SettingItem("Clear cache", "Clear locally cached content and databases"));
        settingsAdapter.add(new SettingItem("Clear watchlist", "Clear locally watchlist content"));
        settingsAdapter.add(new SettingItem("Clear history", "Clear locally history"));
        settingsAdapter.add(new SettingItem("Setting Subtitle", "Subtitle Size, Style and Color..."));

        settingsList.setAdapter(settingsAdapter);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the fakemenu button; any other id does nothing.
        if (v.getId() == R.id.fakemenu) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        menuButton = findViewById(R.id.fakemenu);
        menuButton.setOnClickListener(this);

        watchlistStore = new WatchlistStore();
        historyStore = new HistoryStore();

        // Captured as final so the anonymous listener can pass it to the stores' count methods.
        final Context context = this;
        final ListView settingList = findViewById(R.id.listsetting);
        populateList(settingList);

        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 3 match no case and do nothing.
                switch (position) {
                    case 0:
                        AppUtils.showClearCacheDialog(SettingActivity.this);
                        break;
                    case 1:
                        // With a zero count the tap does nothing; no dialog or message appears.
                        if (watchlistStore.count(context) > 0) {
                            AppUtils.showClearWatchlistDialog(SettingActivity.this, watchlistStore);
                        }
                        break;
                    case 2:
                        if (historyStore.count(context) > 0) {
                            AppUtils.showClearHistoryDialog(SettingActivity.this, historyStore);
                        }
                        break;
                    case 3:
                        SubtitleSettings.showSettingsDialog(SettingActivity.this, null);
                        break;
                }
            }
        });

    }
}

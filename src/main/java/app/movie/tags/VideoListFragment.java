package app.movie.tags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.AppConfigManager;
import com.project.free.moviehd.castActivity;
import com.project.free.utils.AppUtils;
import com.project.free.utils.VideoDownloader;

import java.util.ArrayList;

/**
 * The videos tab. A row plays its video, and its buttons cast or download it. A row's URLs
 * (joined by #SPLIT#) are Google Photos renditions: =m18 360p, =m22 720p, =m37 1080p, =dv the
 * original (4K); a movie's link carries its quality in element 4. What a VIP-only flag reserves is
 * refused to other users with a message.
 */
public class VideoListFragment extends Fragment implements AdapterView.OnItemClickListener {
    static final String QUALITY_720P = "720p";
    static final String QUALITY_1080P = "1080p";

    private ArrayList<String[]> rows;
    private boolean isCloud;

    static VideoListFragment create(ArrayList<String[]> rows, boolean isCloud) {
        Bundle args = new Bundle();
        args.putSerializable("ROWS", rows);
        args.putBoolean("ISCLOUD", isCloud);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** True when the user may have the rendition at this URL, or of this movie quality. */
    static boolean isAllowed(String url, String quality) {
        if (AppConfigManager.isVip) return true;
        if (url.contains("=m37") || QUALITY_1080P.equals(quality)) return !AppConfigManager.only1080pForVip;
        if (url.contains("=m22") || QUALITY_720P.equals(quality)) return !AppConfigManager.only720pForVip;
        if (url.contains("=dv")) return !AppConfigManager.only4kForVip;
        return true;
    }

    /** The best URL of the row the user may have (the last listed is the best), or null. */
    static String chooseUrl(String[] row) {
        String[] urls = row[1].split("#SPLIT#");
        for (int i = urls.length - 1; i >= 0; i--) {
            if (isAllowed(urls[i], row[4])) return urls[i];
        }
        return null;
    }

    /** A copy of the row holding only the chosen URL, or null with a message. */
    private String[] withChosenUrl(String[] row) {
        String url = chooseUrl(row);
        if (url == null) {
            Toast.makeText(getContext(), "This quality is for VIP members only", Toast.LENGTH_LONG).show();
            return null;
        }
        String[] item = row.clone();
        item[1] = url;
        return item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = (ArrayList<String[]>) getArguments().getSerializable("ROWS");
        isCloud = getArguments().getBoolean("ISCLOUD");
        ListView list = (ListView) inflater.inflate(R.layout.video_list, container, false);
        list.setAdapter(new RowAdapter(getContext()));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        play(rows.get(position));
    }

    void play(String[] row) {
        String[] item = withChosenUrl(row);
        if (item == null) return;
        Intent player = AppUtils.videoPlayerIntent(getContext(), item);
        player.putExtra("TITLE", item[0]);
        player.putExtra("ISCLOUD", isCloud);
        startActivity(player);
    }

    void cast(String[] row) {
        String[] item = withChosenUrl(row);
        if (item == null) return;
        startActivity(new Intent(getContext(), castActivity.class).putExtra("DIRECTITEM_CAST", item));
    }

    void download(String[] row) {
        String[] item = withChosenUrl(row);
        if (item == null) return;
        new VideoDownloader().download(getContext(), item[0], item[1]);
    }

    private class RowAdapter extends ArrayAdapter<String[]> {
        RowAdapter(Context context) {
            super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.chap_item, parent, false);
            final String[] row = getItem(position);
            ((TextView) v.findViewById(R.id.title)).setText(row[0]);
            ((TextView) v.findViewById(R.id.type)).setText(row[5]);
            ((TextView) v.findViewById(R.id.duration)).setText(row[4]);
            v.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    download(row);
                }
            });
            v.findViewById(R.id.cast).setOnClickListener(new View.OnClickListener() {
                public void onClick(View button) {
                    cast(row);
                }
            });
            return v;
        }
    }
}

/*
 * create stores title, cover, description and count as one string array in the arguments.
 * onCreateView reads the array back by position, so the two must keep the same order. The title is
 * shown through PicasaUtils.formatTitle, without tags or suffix.
 */
package app.movie.tags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.picasa.PicasaUtils;
import com.squareup.picasso.Picasso;

/** The info tab: title, cover, description and count of an album or movie. */
public class InfoPageFragment extends Fragment {

    static InfoPageFragment create(String title, String cover, String description, String count) {
        Bundle args = new Bundle();
        args.putStringArray("INFO", new String[]{title, cover, description, count});
        InfoPageFragment fragment = new InfoPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_page, container, false);
        // The positions follow create: 0 title, 1 cover, 2 description, 3 count.
        String[] info = getArguments().getStringArray("INFO");
        ((TextView) view.findViewById(R.id.title)).setText(PicasaUtils.formatTitle(info[0]));
        ((TextView) view.findViewById(R.id.description)).setText(info[2]);
        ((TextView) view.findViewById(R.id.numchap)).setText(info[3]);
        // With a null or empty cover link, the layout's image is left as it is and Picasso is not
        // called.
        if (info[1] != null && !info[1].isEmpty()) {
            Picasso.with(getContext()).load(info[1]).into((ImageView) view.findViewById(R.id.animethum));
        }
        return view;
    }
}

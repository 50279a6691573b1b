package app.movie.tags;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.moviehd.AppConfigManager;

/**
 * Request Movies: one page that sends the user to the app's page (facebook_page, or the page of
 * facebookid, from the remote settings) to ask for a movie.
 */
public class CommentPagerAdapter extends FragmentPagerAdapter {
    private final String movieId;

    /** movieId names the movie the request is about; "none" for a request of a new movie. */
    public CommentPagerAdapter(FragmentManager fm, String movieId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.movieId = movieId;
    }

    @Override
    public Fragment getItem(int position) {
        RequestPageFragment page = new RequestPageFragment();
        Bundle args = new Bundle();
        args.putString("MOVIE", movieId);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Request";
    }

    /** The page's link, or "" when the remote settings gave none. */
    static String pageLink() {
        if (!AppConfigManager.facebookPage.isEmpty()) return AppConfigManager.facebookPage;
        if (!AppConfigManager.facebookId.isEmpty()) return "https://www.facebook.com/" + AppConfigManager.facebookId;
        return "";
    }

    public static class RequestPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.request_page, container, false);
            final String link = pageLink();
            String movie = getArguments().getString("MOVIE");
            TextView text = view.findViewById(R.id.request_text);
            text.setText(link.isEmpty() ? "Requests are not open at this time."
                    : "Tell us which movie you want" + ("none".equals(movie) ? "" : " (" + movie + ")") + " on our page.");
            View open = view.findViewById(R.id.request_open);
            open.setEnabled(!link.isEmpty());
            open.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            });
            return view;
        }
    }
}

package app.movie.tags;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.free.gitup.BaseRequest;
import com.project.free.gitup.Movie;
import com.project.free.gitup.Quality;

import java.util.ArrayList;

/**
 * The info screen's tabs: the details, then the videos. For an album, the videos are its rows
 * (AlbumMediaLoader's layout); for a movie of the list, its 720p and 1080p links made into rows.
 */
public class MovieInfoPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;
    private final String[] titles = {"Info", "Videos"};

    /** infoAlbum is the album row: 0 title, 2 cover, 3 description, 4 count. */
    public MovieInfoPagerAdapter(Context context, FragmentManager fm, ArrayList<String[]> entries, String[] infoAlbum) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages = new Fragment[]{
                InfoPageFragment.create(infoAlbum[0], infoAlbum[2], infoAlbum[3], infoAlbum[4]),
                VideoListFragment.create(entries, false)};
    }

    public MovieInfoPagerAdapter(Context context, FragmentManager fm, Movie movie) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        ArrayList<String[]> rows = new ArrayList<>();
        addLinks(rows, movie, movie.getQ720(), VideoListFragment.QUALITY_720P);
        addLinks(rows, movie, movie.getQ1080(), VideoListFragment.QUALITY_1080P);
        String poster = BaseRequest.getHost(context) + movie.getPoster();
        pages = new Fragment[]{
                InfoPageFragment.create(movie.getTitle(), poster, movie.getDescription(), rows.size() + " Videos"),
                VideoListFragment.create(rows, true)};
    }

    /** A link as a video row: 0 name, 1 link, 2 "", 3 "", 4 quality, 5 mime type, 6 link, 7 title. */
    private static void addLinks(ArrayList<String[]> rows, Movie movie, ArrayList<Quality> links, String quality) {
        if (links == null) return;
        for (Quality link : links) {
            rows.add(new String[]{link.getName(), link.getLink(), "", "", quality, "video/mp4", link.getLink(), movie.getTitle()});
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

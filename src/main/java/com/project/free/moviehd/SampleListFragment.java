/*
 * Fills a list with twenty identical placeholder rows, each showing a title and the platform
 * search icon, drawn by a small ArrayAdapter that inflates its own row layout.
 */
package com.project.free.moviehd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.cloud.photosauthen.movhd.thphotos.R;

public class SampleListFragment extends ListFragment {

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built here because it needs the activity, from getActivity(), as its
		// context.
		SampleAdapter adapter = new SampleAdapter(getActivity());
		for (int i = 0; i < 20; i++) {
			adapter.add(new SampleItem("Sample List", android.R.drawable.ic_menu_search));
		}
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from R.layout.list are not
		// applied.
		return inflater.inflate(R.layout.list, null);
	}

	private class SampleItem {
		public String title;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.title = tag;
			this.iconRes = iconRes;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {

			// Resource id 0 is passed because getView is overridden and inflates its own row
			// layout.
			super(context, 0);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only a null convertView inflates R.layout.row; every
			// row's icon and title are set again either way.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			}
			((ImageView) convertView.findViewById(R.id.row_icon)).setImageResource(getItem(position).iconRes);
			((TextView) convertView.findViewById(R.id.row_title)).setText(getItem(position).title);

			return convertView;
		}

	}
}

/*
 * Shows the saved viewing history as a list and plays an entry when it is tapped. onCreateView
 * inflates the views and creates the HistoryStore, then onActivityCreated loads the entries,
 * reverses them and fills HistoryAdapter from them. When there are no entries, it shows the empty
 * view instead.
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.utils.AppUtils;
import com.project.free.utils.ChapterItem;
import com.project.free.utils.HistoryStore;

import java.util.ArrayList;

public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener{

	
	private ListView listView;
	private TextView emptyView;
	/**
	 * Static, so every instance of this fragment shares one list, and the last loadHistory call
	 * replaces it for all of them.
	 */
	private static ArrayList<ChapterItem> history;
	private HistoryAdapter adapter;
	private Activity activity;
	HistoryStore store;
	public class HistoryAdapter extends ArrayAdapter<ChapterItem>{

		public HistoryAdapter(Context context) {
			super(context, 0);
		}
		
/**
 * Reuses convertView when one is given and otherwise inflates chap_item. The download button is
 * always hidden, and only title, type and duration are set. The item is read through the
 * fragment's adapter field, which refreshList sets to this adapter before attaching it to the
 * list.
 */
public View getView(int position, View convertView, ViewGroup parent){
			View v = convertView;
			if (v==null){
				LayoutInflater vi = LayoutInflater.from(getContext());
				v= vi.inflate(R.layout.chap_item,parent,false);
				
			}
			
			RelativeLayout root = v.findViewById(R.id.root);
			ChapterItem item = adapter.getItem(position);
			
			ImageButton download = v.findViewById(R.id.download);
			download.setVisibility(View.GONE);
			
			TextView txt = v.findViewById(R.id.title);
			txt.setText(item.getTitle());
			
			txt = v.findViewById(R.id.type);
			txt.setText(item.getType());
			txt = v.findViewById(R.id.duration);
			txt.setText(item.getDuration());
			
			return v;
}
		
	}
	/**
	 * The adapter is created once. Each call refills it with copies of every history entry.
	 */
	public void refreshList(){
		
		if (adapter==null)
			adapter = new HistoryAdapter(this.activity);
		adapter.clear();
	
		// history must be non-null here, which is why onActivityCreated checks it before calling
		// this method.
		for (int i = 0; i < history.size(); i++) {
			ChapterItem item = history.get(i);
			adapter.add(new ChapterItem(item.getTitle(),item.getUrl(),
					item.getDuration(), item.getSize(),item.getQuality(),
					item.getType(),item.getDate(),item.extra ));
		}
		listView.setAdapter(adapter);
	}
	
	public HistoryFragment(){
		
	}
	
	
	
	/**
	 * The store is only created in onCreateView, so this must run after it. The reverse flips the
	 * loaded order in place.
	 */
	public void loadHistory(){
		
		history = this.store.load(activity);
		AppUtils.reverseList(history);
		
	}
	
	public void onActivityCreated(Bundle savedInstanceState){
		
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(this);
		loadHistory();
		
		if (HistoryFragment.history!=null)
		refreshList();
		// emptyView was hidden in onCreateView and only becomes visible here, for a null or empty
		// history.
		if (HistoryFragment.history==null || HistoryFragment.history.size()<1)
			emptyView.setVisibility(View.VISIBLE);
							
	}
	
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.history_fragment,container,false);
		this.listView = view.findViewById(R.id.listHistory);
		emptyView = view.findViewById(R.id.nohistory);
		emptyView.setVisibility(View.GONE);
		this.store = new HistoryStore();
		return view;
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChapterItem item = this.adapter.getItem(position);
		// The same array goes into videoPlayerIntent and also under DIRECTITEM, next to the title
		// and the cloud flag.
		String[] tmp = item.getDirectItem();
		Intent player = AppUtils.videoPlayerIntent(this.activity, tmp);
		player.putExtra("DIRECTITEM", tmp);
		player.putExtra("TITLE", item.getTitle());
		player.putExtra("ISCLOUD", item.isCloud());
		startActivity(player);

	}
			
	
}

package com.ixtenia.limoanywherenew.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.contactlist.IPinnedHeader;
import com.ixtenia.limoanywherenew.customviews.contactlist.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Contact names in alphabetical sections for a PinnedHeaderListView. The items are one flat list
 * with the section letters mixed in among the names, and sectionPositions holds the index of each
 * letter. While a search filter is applied only the matching names are shown, without sections
 * and without a pinned header.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable, IPinnedHeader {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;

	private LayoutInflater inflater;
	private ArrayList<String> listItems;
	private ArrayList<Integer> listSectionPos;
	/**
	 * The list currently shown: listItems itself, or the names matching the filter.
	 */
	private ArrayList<String> listShown;
	private boolean filtered;
	private Filter filter;

	/**
	 * The lists are kept by reference and must not change while the adapter is in use.
	 */
	public PinnedHeaderAdapter(LayoutInflater inflater, ArrayList<String> items, ArrayList<Integer> sectionPositions) {
		this.inflater = inflater;
		this.listItems = items;
		this.listSectionPos = sectionPositions;
		this.listShown = listItems;
	}

	@Override
	public int getCount() {
		return listShown.size();
	}

	@Override
	public Object getItem(int position) {
		return listShown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Section rows are not clickable, so only names reach the list's item click listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isSection(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The roots of both header_field and item_contact_list are TextViews.
		if(convertView == null) {
			int layout = isSection(position) ? R.layout.header_field : R.layout.item_contact_list;
			convertView = inflater.inflate(layout, parent, false);
		}

		((TextView) convertView).setText(listShown.get(position));

		return convertView;
	}

	private boolean isSection(int position) {
		return !filtered && listSectionPos.contains(position);
	}

	/**
	 * Index into listItems of the section letter that the given unfiltered position belongs to,
	 * or -1 if it comes before the first section.
	 */
	private int getSectionPosition(int position) {
		int sectionPosition = -1;
		for(int pos : listSectionPos) {
			if(pos <= position && pos > sectionPosition) {
				sectionPosition = pos;
			}
		}
		return sectionPosition;
	}

	//	 ------------------------------------------------------------
	//	 IPinnedHeader methods
	//	 ------------------------------------------------------------

	@Override
	public int getPinnedHeaderState(int position) {
		if(filtered || position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		// The next section's row pushes the pinned header up as it scrolls under it.
		if(isSection(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		int sectionPosition = getSectionPosition(position);
		if(sectionPosition >= 0 && sectionPosition < listItems.size()) {
			((TextView) header).setText(listItems.get(sectionPosition));
		}
	}

	//	 ------------------------------------------------------------
	//	 AbsListView.OnScrollListener methods
	//	 ------------------------------------------------------------

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	//	 ------------------------------------------------------------
	//	 Filterable methods
	//	 ------------------------------------------------------------

	@Override
	public Filter getFilter() {
		if(filter == null) {
			filter = new Filter() {

				/**
				 * Runs on a worker thread. An empty constraint gives back the full list.
				 */
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					if(constraint == null || constraint.length() == 0) {
						results.values = listItems;
						results.count = listItems.size();
						return results;
					}

					String search = constraint.toString().toLowerCase(Locale.getDefault());
					ArrayList<String> matches = new ArrayList<String>();
					int size = listItems.size();
					for(int i = 0; i < size; i++) {
						String item = listItems.get(i);
						// Section letters are left out; only names can match.
						if(!listSectionPos.contains(i) && item.toLowerCase(Locale.getDefault()).contains(search)) {
							matches.add(item);
						}
					}
					results.values = matches;
					results.count = matches.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					listShown = (ArrayList<String>) results.values;
					filtered = constraint != null && constraint.length() > 0;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}

/*
 * Shows one row per Country, its name in the title of item_country_list, and reuses rows through a
 * ViewHolder kept in each view's tag.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists countries by name for CountryListActivity. getItem returns the Country of the row.
 */
public class CountryListAdapter extends BaseAdapter {

	private Context context;
	private List<Country> listCountries;

	/**
	 * A null list, as SoapServices.getCountries returns on failure, shows no rows.
	 */
	public CountryListAdapter(List<Country> countries, Context context) {
		this.listCountries = countries != null ? countries : new ArrayList<Country>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return listCountries.size();
	}

	@Override
	public Object getItem(int position) {
		return listCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder, so findViewById runs only once per
		// inflated row.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_country_list, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.country_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(listCountries.get(position).getCountryName());

		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
	}
}

/*
 * Lists a user's rides, one row per ride showing where it goes (or how many hours it lasts) and
 * its pickup date. A null list is replaced by an empty one, so the count is zero and no row is
 * built.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRidesAdapter extends BaseAdapter {

	private Context context;
	private List<Ride> listRides;

	public ListRidesAdapter(Context context, List<Ride> listRides){
		this.context = context;

		if(listRides != null) {
			this.listRides = listRides;
		} else {
			this.listRides = new ArrayList<Ride>();
		}
	}

	@Override
	public int getCount() {
		return listRides.size();
	}

	@Override
	public Object getItem(int position) {
		return listRides.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ride's trip id is the row id, so ids stay with their ride rather than with a
		// position.
		return listRides.get(position).getIdTrip();
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Ride r = listRides.get(position);

		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rides_list, null);
			holder = new ViewHolder();
			holder.tvTo = (TextView)convertView.findViewById(R.id.irl_to);
			holder.tvDate = (TextView)convertView.findViewById(R.id.irl_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while building the text blanks it instead of failing the row. For example,
		// an empty routing list gives last = -1, and get(-1) throws.
		try {
			String address;
			// Hourly rides show their duration, cut to a whole number of hours (2.7 shows as 2).
			// Other rides show the last routing item, which is the destination.
			if(PrefsManager.ServiceTypes.getHourly(context).equals(r.getServiceType())) {
				int duration = (int) r.getRideDuration();
				address = String.format(context.getString(R.string.irl_hours), duration);
			} else {
				int last = r.getRoutingItems().size()-1;
				address = context.getText(R.string.irl_to) + StringUtil.stringAppender("", 1, r.getRoutingItems().get(last).getRiName(),r.getRoutingItems().get(last).getRiAddr1());
			}
			holder.tvTo.setText(address);
		} catch (Exception e) {
			e.printStackTrace();
			holder.tvTo.setText("");
		}
		

		// The date is set outside the try, so it is filled in even when the address text fails.
		holder.tvDate.setText(StringUtil.getDateAsText(context, r.getPickupDate(), context.getString(R.string.irl_date_pattern)));

		return convertView;
	}

	private static class ViewHolder {
		TextView tvDate;
		TextView tvTo;
	}
}

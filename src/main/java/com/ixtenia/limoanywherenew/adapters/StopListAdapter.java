/*
 * Shows a reservation's stops as rows with a main line and a sub-line, chosen by the stop type.
 * Tapping a row writes its position to the hosting ReservationActivity's intent and switches to
 * StopFragment to edit that stop.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.entities.Stop;
import com.ixtenia.limoanywherenew.fragments.StopFragment;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StopListAdapter extends BaseAdapter {

	/**
	 * The constructor copies the given stops, so later changes to the caller's list are not seen
	 * here. A null list throws from addAll.
	 */
	List<Stop> list = new ArrayList<Stop>();
	Context context;

	public StopListAdapter(List<Stop> stop,Context context) {
		this.list.addAll(stop);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_stop_list, null);
			holder = new ViewHolder();

			holder.ftd_from_main = (TextView)convertView.findViewById(R.id.ftd_from_main);
			holder.ftd_from_sub_main = (TextView)convertView.findViewById(R.id.ftd_from_sub_main);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Stop stop = list.get(position);

		// Only ADDRESS and AIRPORT stops with their object present fill the row. Any other case
		// leaves a recycled row's old text in place.
		switch (stop.getStopType()) {
		case ADDRESS:
			if(stop.getStopAddressLimo() != null){
				holder.ftd_from_main.setText(stop.getStopAddressLimo().getAddress1());
				holder.ftd_from_sub_main.setText(StringUtil.stringAppender(", ", 2, stop.getStopAddressLimo().getCity(),stop.getStopAddressLimo().getState(),stop.getStopAddressLimo().getCountry(),stop.getStopAddressLimo().getZip(),stop.getStopAddressLimo().getName(),stop.getStopAddressLimo().getAddress2()));
				holder.ftd_from_sub_main.setVisibility(View.VISIBLE);
			}
			break;
		case AIRPORT:
			if(stop.getStopAirport() != null){
				// Airports use their own toString and hide the sub-line, which an address row may
				// have made visible.
				holder.ftd_from_main.setText(stop.getStopAirport().toString());
				holder.ftd_from_sub_main.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		// The listener is set again on each bind because it captures position, and a recycled view
		// would otherwise open the stop it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra is written first, so it is already on the activity's intent when the
				// fragment switch runs.
				if(context instanceof ReservationActivity){
					((ReservationActivity) context).getIntent().putExtra("STOP_POSITION", position);
					((ReservationActivity) context).changeFragment(StopFragment.class);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {

		TextView ftd_from_main;
		TextView ftd_from_sub_main;

	}
}

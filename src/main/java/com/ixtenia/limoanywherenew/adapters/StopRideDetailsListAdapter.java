/*
 * Shows a ride's routing items as read-only rows. Each row has the item's name and first address
 * line, then a sub-line built from the location type. The given items are copied at construction,
 * so a null list throws.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.RoutingItem;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StopRideDetailsListAdapter extends BaseAdapter{
	
	List<RoutingItem> list = new ArrayList<>();
	Context context;
	
	public StopRideDetailsListAdapter(List<RoutingItem> stop,Context context) {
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
	public View getView(int i, View convertView, ViewGroup parent) {
		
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
		
		RoutingItem stop = list.get(i);
		
		// The sub-line is always set from getAddress, which returns "" when nothing applies, so
		// recycled rows never keep old text.
		holder.ftd_from_main.setText(StringUtil.stringAppender("", 1, stop.getRiName() ,stop.getRiAddr1()));
		holder.ftd_from_sub_main.setText(getAddress(stop));
		
		return convertView;
	}

	/**
	 * "ADDR" gives "city, state", and "AIR" gives misc2 and misc3 joined by a dash (for example
	 * "X" and "Y" give "X-Y"), but only when both are non-empty. Every other case gives "".
	 * getLocationType must not be null.
	 */
	private String getAddress(RoutingItem stop) {
		if(stop.getLocationType().equals("ADDR"))
			return stop.getRiCity()+", "+stop.getRiState();
		else if(stop.getLocationType().equals("AIR"))
			if(stop.riMisc2 != null && stop.riMisc3 != null && !stop.riMisc2.isEmpty() && !stop.riMisc3.isEmpty())
				return stop.getRiMisc2()+"-"+stop.riMisc3;
		return "";
	}

	private static class ViewHolder {

		TextView ftd_from_main;
		TextView ftd_from_sub_main;

	}
}

/*
 * Builds a single list of airports, company addresses and plain address maps for a point picker,
 * with a header row before each non-empty group. The constructor flattens the three lists into one
 * Object list, and getView picks a layout by the element's runtime type. Header rows are drawn by
 * buildHeader and are disabled, so only real entries can be picked.
 */
package com.ixtenia.limoanywherenew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.Airport;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PointFragmentAddressAdapter extends BaseAdapter {

	public enum PFAHeader {
		AIRPORTS,LIMO_ADDRESS,ADDRESS
	}

	/**
	 * Mixes PFAHeader markers with Airport, AddressLimo and Map entries. For example, 2 airports,
	 * no company addresses and 3 maps give [AIRPORTS, a1, a2, ADDRESS, m1, m2, m3], so the count
	 * is 7.
	 */
	List<Object> list = new ArrayList<Object>();

	public PointFragmentAddressAdapter(List<Airport> listAirports,List<AddressLimo> listLimoAddresses,List<Map<String, String>> listAddresses) {
		// A group that is null or empty adds neither its header nor any rows.
		if(listAirports != null && !listAirports.isEmpty()){
			list.add(PFAHeader.AIRPORTS);
			list.addAll(listAirports);
		}
		if(listLimoAddresses != null && !listLimoAddresses.isEmpty()){
			list.add(PFAHeader.LIMO_ADDRESS);
			list.addAll(listLimoAddresses);
		}
		if(listAddresses	!= null && !listAddresses.isEmpty()){
			list.add(PFAHeader.ADDRESS);
			list.addAll(listAddresses);
		}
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

	/**
	 * Header rows are not items: a tap on one reaches no item click listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !(getItem(position) instanceof PFAHeader);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		
		if (object instanceof PFAHeader) {
			return buildHeader((PFAHeader) object, position, convertView, parent);
		}
	
		ViewHolder holder;
		// BaseAdapter reports one view type by default, so a recycled view may be a header.
		// Checking the tag type stops a header view from being reused as an item row.
		if(convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = ((LayoutInflater) AppConfiguration.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_address_list, parent, false);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.ial_container);
			holder.icon = (ImageView) convertView.findViewById(R.id.ial_icon);
			holder.title = (TextView) convertView.findViewById(R.id.ial_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.ial_subtitle);
			convertView.setTag(holder);
		}
		
		if(object instanceof Airport) {
			Airport airport = (Airport)object;
			holder.title.setText(airport.getName());
			holder.subtitle.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.ic_airport);
			holder.container.setVisibility(View.VISIBLE);

		} else if(object instanceof AddressLimo) {
			AddressLimo addressLimo = (AddressLimo)object;
			holder.title.setText(addressLimo.getAddress1());
			// The subtitle is set visible again because a recycled row may have hidden it for an
			// airport.
			holder.subtitle.setText(StringUtil.stringAppender(", ", null, addressLimo.getCity(),addressLimo.getState(),addressLimo.getCountry(),addressLimo.getZip(),addressLimo.getName(),addressLimo.getAddress2()));
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.ic_address_pickup);
			holder.container.setVisibility(View.VISIBLE);

		} else if(object instanceof Map) {
			Map<String, String> address = (Map<String, String>)object;
			holder.title.setText(address.get("address"));
			// INVISIBLE, unlike GONE, keeps the subtitle's space, so map rows keep the same height
			// as company address rows.
			holder.subtitle.setVisibility(View.INVISIBLE);
			holder.icon.setImageResource(R.drawable.ic_address_dropoff);
			holder.container.setVisibility(View.VISIBLE);

		} else {
			// An element of any other type is hidden instead of showing stale text from a recycled
			// row.
			holder.container.setVisibility(View.GONE);

		}
		return convertView;

	}
	
	private View buildHeader(PFAHeader header, int position, View convertView, ViewGroup parent) {
		ViewHolderHeader holder;
		// The same tag check as in getView, the other way round, so an item row is never reused as
		// a header.
		if(convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
			holder = (ViewHolderHeader) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) AppConfiguration.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_field, parent, false);
			holder = new ViewHolderHeader();
			// The header layout's root is itself the TextView.
			holder.title = (TextView) convertView;
			// The header view is made non-clickable and disabled, on top of isEnabled, so it
			// cannot react to taps.
			convertView.setClickable(false);
			convertView.setEnabled(false);
			convertView.setOnClickListener(null);
			convertView.setTag(holder);
		}
		
		switch (header) {
		case AIRPORTS:
			holder.title.setText(R.string.fp_airport_list);
			break;
		case LIMO_ADDRESS:
			holder.title.setText(R.string.fp_limo_address_list);
			break;
		case ADDRESS:
			holder.title.setText(R.string.fp_address_list);
			break;

		default:
			break;
		}
		
		return convertView;
	}

	static class ViewHolderHeader {
		TextView title;
	}
	
	static class ViewHolder {
		RelativeLayout container;
		ImageView icon;
		TextView title;
		TextView subtitle;
		
	}



}

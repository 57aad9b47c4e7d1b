/*
 * Base screen for entering an airline and a flight number for an airport trip. Subclasses supply
 * the airport title and name and write the result into the reservation. Airlines load in the
 * background through LoadAirlines once the activity is created, and this fragment acts as its
 * assistant: it toggles the header progress bar and, when loading ends, builds the AirlinesAdapter
 * behind the list. Typing in the airline field filters that list by name or code and swaps the
 * form for the list; tapping a row selects the airline and brings the form back. Confirm requires
 * a selected airline and a numeric flight number.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.Airline;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.LoadAirlines;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FlightInfoFragment extends ReservationFragment implements CustomAsyncTaskAssistant
{
	protected ViewGroup viewGroup;
	
	/**
	 * Parsed from the flight number field in confirmClick, and holds a valid value only once that
	 * parse has succeeded.
	 */
	protected int flightNumber;
	
	/**
	 * Set only when a list row is tapped; typing in the field alone never selects an airline.
	 */
	protected Airline selectedAirline;
	/**
	 * The full loaded list, which the filter always searches.
	 */
	protected List<Airline> listAirlines;
	/**
	 * Stays null until LoadAirlines finishes, so filtering is skipped before then.
	 */
	protected AirlinesAdapter adapter;
		
	/**
	 * Called after validation, when selectedAirline and flightNumber are both set.
	 */
	protected abstract void setupReservationAfterConfirmClick();
	protected abstract int returnAirportTitle();
	protected abstract String returnAirportName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_flight_info, container, false);
		
		((EditText)viewGroup.findViewById(R.id.ffi_airline_edit)).addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{				
				// Any non-empty text shows the airline list in place of the form, and empty text
				// shows the form again.
				if(!StringUtil.isStringEmpty(s.toString()))
					showAirlineEditView(true);				
				else
					showAirlineEditView(false);
				
				// the adapter exists only once the airlines have been loaded
				if(adapter != null && (selectedAirline == null || !selectedAirline.toString().equals(s.toString())))
					adapter.getFilter().filter(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});		
		
		viewGroup.findViewById(R.id.ffi_confirm).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				confirmClick();				
			}
		});
		
		((TextView)viewGroup.findViewById(R.id.ffi_airport_title)).setText(returnAirportTitle());
		((TextView)viewGroup.findViewById(R.id.ffi_airport_name)).setText(returnAirportName());
		((TextView)viewGroup.findViewById(R.id.ffi_flight_title)).setText(R.string.ffi_flight_info_title);
		((TextView)viewGroup.findViewById(R.id.ffi_list_header)).setText(R.string.ffi_airline_hint);
		
		return viewGroup;
	}
	
	private void confirmClick()
	{
		if(selectedAirline == null)
		{
			Toast.makeText(getActivity(), R.string.ffi_airline_not_valid, Toast.LENGTH_LONG).show();
			((SimpleEditText)viewGroup.findViewById(R.id.ffi_airline_edit)).showWrongValueIcon();
		}
		else
		{
			String flightNumberString = ((EditText)viewGroup.findViewById(R.id.ffi_flight_number_edit)).getText().toString();
			try
			{
				// Non-numeric or empty text fails with a toast and an error icon, while "0123"
				// parses to 123.
				flightNumber = Integer.valueOf(flightNumberString);
			}
			catch(NumberFormatException e)
			{
				Toast.makeText(getActivity(), R.string.ffi_flight_number_not_valid, Toast.LENGTH_LONG).show();
				((SimpleEditText)viewGroup.findViewById(R.id.ffi_flight_number_edit)).showWrongValueIcon();
				// Returning here leaves the reservation untouched and keeps the user on this
				// screen.
				return;
			}
			
			setupReservationAfterConfirmClick();
			if(getActivity() instanceof ReservationActivity)
				((ReservationActivity)getActivity()).changeFragment(TripDetailsFragment.class);			
		}
	}
	
	private void showAirlineEditView(boolean show)
	{
		// The two values are always opposite; show=true hides the form fields and shows the list
		// container.
		int visibilityToShow = !show ? View.VISIBLE : View.GONE;
		int visibilityToGoneShow = !show ? View.GONE : View.VISIBLE;
		
		viewGroup.findViewById(R.id.ffi_airport_title).setVisibility(visibilityToShow);
		viewGroup.findViewById(R.id.ffi_airport_name).setVisibility(visibilityToShow);
		viewGroup.findViewById(R.id.ffi_flight_number_edit).setVisibility(visibilityToShow);
		viewGroup.findViewById(R.id.ffi_number_divider).setVisibility(visibilityToShow);
		viewGroup.findViewById(R.id.ffi_divider).setVisibility(visibilityToShow);
		
		viewGroup.findViewById(R.id.ffi_list_container).setVisibility(visibilityToGoneShow);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Loading starts here, so the list and filter exist only after onPostExecute.
		new LoadAirlines(this).execute();		
	}

	@Override
	public String getTitle()
	{
		return AppConfiguration.CONTEXT.getString(R.string.ffi_title);
	}

	@Override
	public void performHeaderRightTextAction()
	{
		
	}

	@Override
	public String getHeaderRightText()
	{
		return null;
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat)
	{
		// The progress bar is toggled only when the host activity implements
		// IxteniaHeaderActions.
		if(getActivity() instanceof IxteniaHeaderActions)
		{
			IxteniaHeaderActions a = (IxteniaHeaderActions)getActivity();
			a.header.showProgressBar(true);
		}	
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat)
	{
		
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat)
	{
		if(getActivity() instanceof IxteniaHeaderActions)
		{
			IxteniaHeaderActions a = (IxteniaHeaderActions)getActivity();
			a.header.showProgressBar(false);
		}
		
		// Only a LoadAirlines result builds the adapter, which starts with the full list and also
		// handles row clicks.
		if(cat instanceof LoadAirlines)
		{
			listAirlines = ((LoadAirlines)cat).getListAirlines();		
			adapter = new AirlinesAdapter(listAirlines);
			((ListView)viewGroup.findViewById(R.id.ffi_list)).setAdapter(adapter);
			((ListView)viewGroup.findViewById(R.id.ffi_list)).setOnItemClickListener(adapter);
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat)
	{
		if(getActivity() instanceof IxteniaHeaderActions)
		{
			IxteniaHeaderActions a = (IxteniaHeaderActions)getActivity();
			a.header.showProgressBar(false);
		}
	}
	
	/**
	 * Holds the currently shown subset of airlines, which the filter replaces on each search.
	 */
	private class AirlinesAdapter extends BaseAdapter implements Filterable, AdapterView.OnItemClickListener
	{
		List<Airline> airlinesToShow;		
		AirlineFilter filter;
		
		private AirlinesAdapter(List<Airline> airlinesToShow)
		{
			this.airlinesToShow = airlinesToShow;
		}
		
		@Override
		public int getCount()
		{
			return airlinesToShow.size();
		}

		@Override
		public Object getItem(int index)
		{
			return airlinesToShow.get(index);
		}

		@Override
		public long getItemId(int id)
		{
			return id;
		}

		@Override
		public View getView(int index, View viewToReuse, ViewGroup parent)
		{
			Airline airline = (Airline) getItem(index);
			
			if(airline != null)
			{
				ViewHolder holder;
				
				// Rows are recycled, and the ViewHolder in the tag saves a findViewById per row.
				if(viewToReuse == null)
				{
					LayoutInflater inflater = (LayoutInflater) AppConfiguration.CONTEXT.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					viewToReuse = inflater.inflate(R.layout.item_airline_list, parent, false);
					holder = new ViewHolder();
					holder.title = (TextView) viewToReuse.findViewById(R.id.text);
					viewToReuse.setTag(holder);
				}
				else
					holder = (ViewHolder) viewToReuse.getTag();
				
				holder.title.setText(airline.toString());	
			}						
			return viewToReuse;
		}			
		
		@Override
		public void notifyDataSetChanged()
		{
			// The list container hides whenever nothing is shown, for example after an empty
			// search.
			if(airlinesToShow == null || airlinesToShow.isEmpty())
				viewGroup.findViewById(R.id.ffi_list_container).setVisibility(View.GONE);
			else
				viewGroup.findViewById(R.id.ffi_list_container).setVisibility(View.VISIBLE);
			super.notifyDataSetChanged();
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			selectedAirline = (Airline) getItem(position);
			((EditText)viewGroup.findViewById(R.id.ffi_airline_edit)).setText(selectedAirline.toString());
			// setText above fires onTextChanged, which shows the list because the text is
			// non-empty, while filtering is skipped because the text equals the selected airline;
			// this call then brings the form back.
			showAirlineEditView(false);
		}		
				
		@Override
		public Filter getFilter()
		{
			// The filter is created once and reused for every later search.
			if(filter == null)
				filter = new AirlineFilter();
			
			return filter;
		}
		
		private class AirlineFilter extends Filter
		{
			
			@SuppressLint("DefaultLocale")
			@Override
			protected Filter.FilterResults performFiltering(CharSequence constraint)
			{
				Filter.FilterResults results = new Filter.FilterResults();
				
				String search = constraint.toString();
				
				// An empty search yields an empty result, so the list container hides.
				if(search == null || search.isEmpty())
				{
					results.values = new ArrayList<Airline>();
					results.count = 0;
				}				
				else
				{															
					List<Airline> airlinesTemp = new ArrayList<Airline>();
								
					for(Airline airline : listAirlines)
					{
						boolean match = false;
						// Matching is a case-insensitive substring test on name or code; a search
						// of "air" matches any name or code containing "AIR" in any case.
						if(airline.getName().toLowerCase().contains(search.toLowerCase()))
							match = true;
						if(airline.getCode().toLowerCase().contains(search.toLowerCase()))
							match = true;	
						if(match)
							airlinesTemp.add(airline);
					}					
					results.values = airlinesTemp;
					results.count = airlinesTemp.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, Filter.FilterResults results)
			{				
				// Replaces the shown list with the filtered one, and the overridden
				// notifyDataSetChanged then sets the list container's visibility.
				airlinesToShow = (List<Airline>) results.values;
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Keeps a row's text view in the row's tag so recycled rows skip the lookup.
	 */
	static class ViewHolder
	{
		TextView title;
	}
}

/*
 * Lets the user pick a country and returns it to the caller as an activity result. The country
 * list is fetched through SoapServices off the main thread by an AsyncTask and then shown through
 * a CountryListAdapter. Tapping a row finishes with RESULT_OK and the chosen Country under
 * EXTRA_COUNTRY. The header's left icon finishes with RESULT_CANCELED and no data.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.adapters.CountryListAdapter;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.Country;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import java.util.List;

public class CountryListActivity extends Activity implements AdapterView.OnItemClickListener, IxteniaHeaderActions {

	/**
	 * Callers read the picked Country back under this key, as CreateAccoutActivity does with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_COUNTRY = "country";

	private ListView countryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_list);

		header.initialize((IxteniaHeader) findViewById(R.id.create_account_header));
		header.setTitle(R.string.country_list_title);

		countryList = (ListView) findViewById(R.id.countryList);
		// The SOAP call runs in doInBackground. The adapter and click listener are attached only
		// in onPostExecute, so rows cannot be tapped before data arrives.
		new AsyncTask<Void, Void, List<Country>>() {
			@Override
			protected List<Country> doInBackground(Void... params) {

				return SoapServices.getCountries();
			}

			@Override
			protected void onPostExecute(List<Country> result) {
				CountryListAdapter adapter = new CountryListAdapter(result, CountryListActivity.this);
				countryList.setAdapter(adapter);
				countryList.setOnItemClickListener(CountryListActivity.this);
			}

		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the list's own adapter, so position indexes the same list that is
		// on screen.
		CountryListAdapter adapter = (CountryListAdapter) parent.getAdapter();
		Country country = (Country) adapter.getItem(position);

		Intent data = new Intent();
		data.putExtra(EXTRA_COUNTRY, country);

		setResult(RESULT_OK, data);

		finish();
	}

	@Override
	public void leftIconClicked() {
		// No data intent is set here, so the caller receives a null intent for a cancel.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void rightTextClicked() {
	}
}

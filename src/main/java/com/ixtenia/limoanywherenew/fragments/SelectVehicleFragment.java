/*
 * Loads the priced vehicles for the current reservation in a background task and shows them in a
 * list whose rows each hold a two-page pager. The task reports back through the
 * CustomAsyncTaskAssistant callbacks: these toggle the header progress bar and, on completion,
 * fill listVehicles and attach the adapter and click listener. A tap on a row or on either pager
 * page stores the chosen vehicle, rate and PPM price on the reservation and switches to checkout.
 * onStop cancels the task, and onStart starts a fresh one if no list has arrived yet.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.LoadVehiclesWithPrices;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Class which loads the list of vehicles available given a reservation (pickup and dest)
 */
public class SelectVehicleFragment extends ReservationFragment implements CustomAsyncTaskAssistant, AdapterView.OnItemClickListener {

	/**
	 * The current task. onPostExecute compares the finished task with this field, so a task that
	 * has since been replaced does not fill the list.
	 */
	LoadVehiclesWithPrices loadVehiclesWithPrices;

	/**
	 * Stays null until the first load completes. onStart uses that null to decide whether to load
	 * again, and the adapter and itemClicked index into this list.
	 */
	List<Vehicle> listVehicles;
	/**
	 * Kept so onPostExecute can find the ListView after the task finishes.
	 */
	ViewGroup viewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_select_vehicle, container, false);
		return viewGroup;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The task takes the activity, which is attached by now. onStart runs after this, sees the
		// task is not cancelled and leaves it running, so only one load starts.
		loadVehiclesWithPrices = new LoadVehiclesWithPrices(this, getActivity(), reservation);
		loadVehiclesWithPrices.execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A load that onStop cancelled before the vehicles came starts again.
		if(listVehicles == null && loadVehiclesWithPrices.isCancelled()) {
			loadVehiclesWithPrices = new LoadVehiclesWithPrices(this, getActivity(), reservation);
			loadVehiclesWithPrices.execute();
		}
	}

	@Override
	public void onStop() {
		// Cancelling on stop keeps the task's results from reaching a fragment that is no longer
		// visible. onCancelled then hides the header progress bar, and onStart loads again.
		if(loadVehiclesWithPrices != null) {
			loadVehiclesWithPrices.cancel(true);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if(getActivity() instanceof IxteniaHeaderActions) {
			// header is reached statically through the interface. It is hidden here as well, so
			// the bar is off however the task ended.
			IxteniaHeaderActions.header.showProgressBar(false);
		}
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itemClicked(position);
	}

	private void itemClicked(int position) {
		// position indexes listVehicles. This is reached from the list's item click and from the
		// pager pages' click listeners, which pass their stored listPosition.
		Vehicle v = listVehicles.get(position);
		reservation.setVehicle(v);
		reservation.setRate(v.getRate());
		reservation.setPricePPM(v.getPricePPM());
		// Marks this step done; onSwitchingBack clears the mark again.
		reservation.setPhaseFinished(ReservationPhase.SELECT_VEHICLE, true);
		if(getActivity() instanceof ReservationActivity) {
			((ReservationActivity) getActivity()).changeFragment(CheckOutFragment.class); 
		}
	}

	@Override
	public String getTitle() {
		return AppConfiguration.CONTEXT.getString(R.string.fsv_title);
	}

	@Override
	public void performHeaderRightTextAction() {

	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		if(getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(true);
		}		
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {

	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		// Results of a stale task are ignored, but the progress bar is still hidden below.
		if(cat.equals(loadVehiclesWithPrices)) {
			listVehicles = loadVehiclesWithPrices.getListVehicles();
			((ListView)viewGroup.findViewById(R.id.fsv_list)).setAdapter(new VehicleAdapter());
			((ListView)viewGroup.findViewById(R.id.fsv_list)).setOnItemClickListener(this);
		}
		if(getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}		
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		if(getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}
	}

	@Override
	public void onSwitchingBack() {
		// Going back clears the finished mark, so the vehicle step must be completed again.
		reservation.setPhaseFinished(ReservationPhase.SELECT_VEHICLE, false);
	}

	@Override
	public void onMovingForward() {

	}

	/**
	 * Adapter for the vehicle list
	 *
	 */
	private class VehicleAdapter extends BaseAdapter {

		public VehicleAdapter() {

		}

		@Override
		public int getCount() {
			// The adapter is created only in onPostExecute after listVehicles is set, so the list
			// is not null here.
			return listVehicles.size();
		}

		@Override
		public Object getItem(int position) {
			return listVehicles.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from the vehicle's own id, not from its position.
			return listVehicles.get(position).getId();
		}

		@SuppressLint({ "InflateParams", "DefaultLocale" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated, gets its holder, its sizes and its pager adapter once; a
			// recycled row reuses all of them through the tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vehicle_list, null);
				holder = new ViewHolder();
				holder.vehicleName = (TextView) convertView.findViewById(R.id.ivl_vehicle_name);
				holder.capacityExceeded = (TextView) convertView.findViewById(R.id.ivl_capacity_exceeded);
				holder.backgroundImage = (ImageView) convertView.findViewById(R.id.ivl_background_image);
				holder.vehicleImage = (ImageView) convertView.findViewById(R.id.ivl_vehicle_image);
				holder.vehicleDescription = (TextView) convertView.findViewById(R.id.ivl_vehicle_description);
				holder.price = (TextView) convertView.findViewById(R.id.ivl_price);

				//Getting the screen width
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

				//Calculating the height of each item. The real height is a bit less due to layout padding and margin.
				int height = displaymetrics.widthPixels * 180 / 640;

				// On a 1080-pixel-wide screen the height is 1080 * 180 / 640 = 303 after integer
				// division.
				convertView.findViewById(R.id.ivl_main_content).getLayoutParams().height = height;
				// The vehicle image fits inside the row minus default_margin on top and bottom.
				// The cast drops the fraction, so with the 303 row height and a 16.5-pixel margin
				// this gives 270.
				holder.vehicleImage.getLayoutParams().height = (int) (height - getActivity().getResources().getDimension(R.dimen.default_margin) * 2);

				holder.priceWhite = (TextView) convertView.findViewById(R.id.ivl_price_white);

				ViewPager vpPager = (ViewPager) convertView.findViewById(R.id.ivl_viewpager);
				// The pager's pages are existing children of this row. listPosition is overwritten
				// whenever the row is recycled.
				ListItemPagerAdapter listItemPagerAdapter = new ListItemPagerAdapter(convertView, position);
				vpPager.setAdapter(listItemPagerAdapter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				//A recycled row must select the vehicle it now shows
				ViewPager vpPager = (ViewPager) convertView.findViewById(R.id.ivl_viewpager);
				if(vpPager.getAdapter() instanceof ListItemPagerAdapter) {
					((ListItemPagerAdapter) vpPager.getAdapter()).listPosition = position;
				}
			}

			if(!StringUtil.isStringEmpty(PrefsManager.getVehicleBackgroundImage(getActivity()))) {
				Resources resources = getActivity().getResources();
				// Lowercased because Android drawable resource names are lowercase, so a
				// mixed-case preference still resolves.
				String backgroundImage = PrefsManager.getVehicleBackgroundImage(getActivity()).toLowerCase();
				final int resourceId = resources.getIdentifier(backgroundImage, "drawable",
						getActivity().getPackageName());
				// getIdentifier returns 0 when no drawable has that name; the row keeps no background.
				if(resourceId != 0) {
					Picasso.with(getActivity()).load(resourceId).into(holder.backgroundImage);
				}
			}

			Vehicle v = listVehicles.get(position);

			holder.vehicleName.setText(v.getName());
			holder.vehicleImage.setVisibility(View.VISIBLE);
			holder.vehicleDescription.setVisibility(View.VISIBLE);

			// The image stays hidden unless a branch below finds a picture, so a recycled row
			// never shows the previous vehicle's image as visible.
			holder.vehicleImage.setVisibility(View.GONE);

			//The vehicle picture. If the picture is defined to be in the resources load it.
			if(v.getPicture().isCustomPic() && !StringUtil.isStringEmpty(v.getPicture().getPicName())) {
				Resources resources = getActivity().getResources();
				final int resourceId = resources.getIdentifier(v.getPicture().getPicName(), "drawable",
						getActivity().getPackageName());

				if(resourceId != 0) {
					Picasso.with(getActivity()).load(resourceId).into(holder.vehicleImage);
					holder.vehicleImage.setVisibility(View.VISIBLE);
				}
			} else if(!StringUtil.isStringEmpty(v.getPicture().getPicURL())) {
				//...if it's in the cache load it, otherwise load it from the network
				Picasso.with(getActivity()).load(v.getPicture().getPicURL()).into(holder.vehicleImage);
				holder.vehicleImage.setVisibility(View.VISIBLE);
			}

			if(!StringUtil.isStringEmpty(v.getDescription())) {
				holder.vehicleDescription.setText(v.getDescription());
				holder.vehicleDescription.setVisibility(View.VISIBLE);
			} else {
				holder.vehicleDescription.setVisibility(View.GONE);
			}

			// Only a positive price is shown as currency with two decimals, e.g. 125.5 becomes
			// VALUTE followed by "125.50" (the decimal separator follows the default locale). Zero
			// or negative shows the no-rate text. Both price views always get the same text.
			if(v.getPrice() > 0) {
				holder.price.setText(AppConfiguration.VALUTE + String.format("%.2f", v.getPrice()));
				holder.priceWhite.setText(AppConfiguration.VALUTE +  String.format("%.2f", v.getPrice()));
			} else {
				holder.price.setText(PrefsManager.getNoRateText(getActivity()));
				holder.priceWhite.setText(PrefsManager.getNoRateText(getActivity()));
			}

			return convertView;
		}
	}

	/**
	 * Class which contains the Views of every list's item
	 *
	 */
	static class ViewHolder {
		TextView vehicleName;
		TextView capacityExceeded;
		ImageView backgroundImage;
		ImageView vehicleImage;
		TextView vehicleDescription;
		TextView price;
		TextView priceWhite;
	}

	/**
	 * Pager of two pages whose views are the front and back views already inside a list row.
	 * Tapping either page selects the vehicle at listPosition.
	 */
	class ListItemPagerAdapter extends PagerAdapter {

		View convertView;
		int listPosition;

		public ListItemPagerAdapter(View convertView, int listPosition) {
			this.convertView = convertView;
			this.listPosition = listPosition;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			int resId = 0;
			// getCount returns 2, so position is 0 for the front view or 1 for the back view.
			switch (position) {
			case 0:
				resId = R.id.ivl_front_view;
				break;
			case 1:
				resId = R.id.ivl_back_view;
				break;
			}
			convertView.findViewById(resId).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// listPosition is read at click time, so after recycling the tap selects the
					// row's current vehicle.
					itemClicked(listPosition);

				}
			});
			return convertView.findViewById(resId);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison matches a page
			// to its key.
			return view == (View) object;
		}
	}
}

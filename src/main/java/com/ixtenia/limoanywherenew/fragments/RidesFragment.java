/*
 * Shows the user's rides in two swipeable tabs, completed at position 0 and upcoming at position
 * 1, and opens on the upcoming tab. onCreateView builds both list views, binds them to a ViewPager
 * through the inner Adapter, and starts one GetRidesTask for each status. onPostExecute fills the
 * list that matches the finished task. For upcoming rides it also stores and reports the count of
 * rides that are not cancelled. onStop cancels the tasks, and onStart starts them again when
 * either list still has no adapter. Tapping a ride stores it in the activity intent under
 * "ride_bundle" and asks RidesActivity to switch to the fragment chosen for that ride.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.RidesActivity;
import com.ixtenia.limoanywherenew.adapters.ListRidesAdapter;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.TabPageIndicator;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.GetRidesTask;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.DynamicUtil;

public class RidesFragment extends SwitchFragment implements CustomAsyncTaskAssistant, AdapterView.OnItemClickListener {

	/**
	 * Loader tasks. onPostExecute tells results apart by comparing the finished task with these
	 * fields, and onStop sets both to null.
	 */
	GetRidesTask getCompletedTask, getUpcomingTask;
	ViewPager pager;
	TabPageIndicator indicator;
	ViewGroup viewGroup;
	/**
	 * List views made in code and handed to the pager. Their adapters stay set on the views when
	 * pages are removed and added again.
	 */
	ListView lvCompleted;
	ListView lvUpcoming;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_rides, container, false);
		
		// Both lists use this fragment as click listener, so onItemClick serves both tabs.
		lvCompleted = new ListView(getActivity());
		lvCompleted.setOnItemClickListener(this);
		lvUpcoming = new ListView(getActivity());
		lvUpcoming.setOnItemClickListener(this);
		
		// Adapter for viewpager
		pager = (ViewPager)viewGroup.findViewById(R.id.frides_pager);
		pager.setAdapter(new Adapter());
		indicator = (TabPageIndicator)viewGroup.findViewById(R.id.frides_tabs);
		indicator.setViewPager(pager);
		// Index 1 is the upcoming tab, so it is shown first.
		indicator.setCurrentItem(1);
		
		// AsyncTas
		getCompletedTask = new GetRidesTask(this, getActivity(), Ride.RideStatus.COMPLETED);
		// Both tasks use this fragment as their assistant, so their callbacks land in onPreExecute
		// and onPostExecute below.
		getCompletedTask.execute();
		getUpcomingTask = new GetRidesTask(this, getActivity(), Ride.RideStatus.UPCOMING); 
		getUpcomingTask.execute();

		return viewGroup;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Lists whose load onStop cancelled are loaded again when the screen comes back.
		if (getCompletedTask == null && (lvCompleted.getAdapter() == null || lvUpcoming.getAdapter() == null)) {
			getCompletedTask = new GetRidesTask(this, getActivity(), Ride.RideStatus.COMPLETED);
			getCompletedTask.execute();
			getUpcomingTask = new GetRidesTask(this, getActivity(), Ride.RideStatus.UPCOMING);
			getUpcomingTask.execute();
		}
	}

	@Override
	public void onStop() {
		// Both tasks are cancelled and cleared when the fragment stops, so neither outlives the
		// screen; onStart loads the lists that they had not filled.
		if (getCompletedTask != null) {
			getCompletedTask.cancel(true);
			getCompletedTask = null;
		}
		if (getUpcomingTask != null) {
			getUpcomingTask.cancel(true);
			getUpcomingTask = null;
		}
		super.onStop();
	}

	@Override
	public void onSwitchingBack() {

	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void performHeaderRightTextAction() {
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(true);
		}
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {

	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions) {
			// Each finishing task calls this method, so the spinner stays until both tasks have
			// finished their background work.
			if (getCompletedTask.doInBackgroundFinished() && getUpcomingTask.doInBackgroundFinished()) {
				IxteniaHeaderActions.header.showProgressBar(false);
			}
		}

		// Each result is matched against the stored fields; a task that matches neither fills no
		// list.
		if (cat.equals(getCompletedTask)) {
			lvCompleted.setAdapter(new ListRidesAdapter(getActivity(), getCompletedTask.getListRides()));
		}

		if (cat.equals(getUpcomingTask)) {
			// The saved count, the menu badge and the upcoming tab all use only rides that are not
			// cancelled.
			PrefsManager.setUpcomingRides(getActivity(), getUpcomingTask.getNotCanceledRides().size());
			if (getActivity() instanceof MainMenu.MainMenuHelper) {
				((MainMenu.MainMenuHelper) getActivity()).updateNumberOfReservations(getUpcomingTask.getNotCanceledRides().size());
			}
			lvUpcoming.setAdapter(new ListRidesAdapter(getActivity(), getUpcomingTask.getNotCanceledRides()));
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions) {
			// The spinner is hidden only when both tasks still exist and neither is running.
			if (getCompletedTask != null && getUpcomingTask != null) {
				if (!getCompletedTask.isRunning() && !getUpcomingTask.isRunning()) {
					IxteniaHeaderActions.header.showProgressBar(false);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ride comes from the clicked list's own adapter, so one handler works for both tabs.
		Ride ride = (Ride) parent.getAdapter().getItem(position);
		System.out.println(ride.getRoutingItems().get(0).getRiAddr1());
		// The existing extras are reused, so other keys such as "ride_action_key", which the
		// details screen reads, stay in the intent.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();
		bundle.putParcelable("ride_bundle", ride);
		getActivity().getIntent().putExtras(bundle);

		// RidesActivity picks the fragment to open for this ride.
		Class<?> fragmentToOpen = RidesActivity.fragmentToOpen(getActivity(), ride);

		if (getActivity() instanceof RidesActivity) {
			((RidesActivity) getActivity()).changeFragment(fragmentToOpen);
		}
	}

	@Override
	public void onMovingForward() {

	}

	@Override
	public String getTitle() {
		// The title is the company name looked up through the application context.
		return DynamicUtil.getCompanyName(AppConfiguration.CONTEXT);
	}

	
	/**
	 * Pager adapter over the two fixed list views. Each page object is the view itself, which is
	 * what isViewFromObject compares by identity.
	 */
	private class Adapter extends PagerAdapter{

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
			View page;
			// Position 1 is the upcoming list; any other position gives the completed list.
			if(position == 1){
				container.addView(lvUpcoming);
				page = lvUpcoming;
			}else{
				container.addView(lvCompleted);
				page = lvCompleted;
			}
	        return page;
	    }
	 
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        // Removing the view lets it be added again later, since a view can have only one
	        // parent.
	        container.removeView((View) object);
	    }
		
	    @Override
		public CharSequence getPageTitle(int position) {
	    	return position == 1 ? getActivity().getString(R.string.rides_tab_upcoming) : getActivity().getString(R.string.rides_tab_completed);
		}

	}
}

/*
 * Shows the rides list and its detail screens in one container, with a side drawer menu behind the
 * content. changeFragment keeps a stack of left-behind SwitchFragment classes: a target equal to
 * the top of the stack is a back move that pops it, anything else pushes the current class. The
 * header's left icon is a back arrow while the stack is non-empty and a menu icon otherwise, and
 * tapping it either goes back or toggles the drawer. An intent can ask to open one ride directly,
 * in which case the list is skipped on screen but left on the stack.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.fragments.RideDetailsFragment;
import com.ixtenia.limoanywherenew.fragments.RidesFragment;
import com.ixtenia.limoanywherenew.fragments.SwitchFragment;
import com.ixtenia.limoanywherenew.fragments.UpcomingRideFragment;
import com.ixtenia.limoanywherenew.util.DynamicUtil;

import java.util.LinkedList;

public class RidesActivity extends Activity implements IxteniaHeaderActions , MainMenu.MainMenuHelper{

	LinkedList<Class<? extends SwitchFragment>> passFragmentsClass = new LinkedList<Class<? extends SwitchFragment>>();
	
	SwitchFragment currentFragment;
	
	private SimpleSideDrawer sideMenu;
	private MainMenu mainMenu;
	
	public static final String RIDE_BUNDLE = "ride_bundle";
	public static final String RIDE_ACTION_KEY = "ride_action_key";
	public static final String RIDE_ACTION_OPEN = "ride_action_open";
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rides);
		
		header.initialize((IxteniaHeader)findViewById(R.id.rides_header));
		header.setTitle(DynamicUtil.getCompanyName(this));
		
		// The drawer takes an integer from the min_field_height dimension and gets the menu layout
		// behind the content; the menu receives this activity so it can call back through
		// MainMenuHelper.
		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);
		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		mainMenu.setActivity(this);
		
		if (findViewById(R.id.rides_fragment_container) != null)
		{
			if (savedInstanceState == null)
			{
				currentFragment = new RidesFragment();
				
				// With extras, a ride plus the open action goes straight to that ride's screen;
				// changeFragment pushes RidesFragment as the screen left behind, so back returns
				// to the list.
				if (this.getIntent().getExtras() != null)
				{
					Ride ride = getIntent().getExtras().getParcelable(RIDE_BUNDLE);
					String action = getIntent().getExtras().getString(RIDE_ACTION_KEY);
					
					if (ride != null && RIDE_ACTION_OPEN.equals(action))
					{
						changeFragment(fragmentToOpen(this, ride));
					}
					else
						getFragmentManager().beginTransaction().add(R.id.rides_fragment_container, currentFragment).commit();
				}
				else
				{
					currentFragment.setArguments(getIntent().getExtras());
					
					getFragmentManager().beginTransaction().add(R.id.rides_fragment_container, currentFragment).commit();
				}
			}
			else
			{
				currentFragment = (SwitchFragment) getFragmentManager().findFragmentById(R.id.rides_fragment_container);
				passFragmentsClass = (LinkedList<Class<? extends SwitchFragment>>) savedInstanceState.getSerializable("passFragmentsClass");
				// The left icon is set again from the restored stack, since a non-empty stack
				// means a back arrow.
				if (!passFragmentsClass.isEmpty()) header.setLeftIcon(R.drawable.ic_back);
				header.setTitle(currentFragment.getTitle());
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("passFragmentsClass", passFragmentsClass);
	}
	
	
	public void changeFragment(Class<?> fragmentClass)
	{
		try
		{
			int enterAnim = R.anim.fragment_slide_right_in;
			int exitAnim = R.anim.fragment_slide_left_out;
			
			if (!passFragmentsClass.isEmpty() && passFragmentsClass.getLast().equals(fragmentClass))
			{
				passFragmentsClass.removeLast();
				currentFragment.onSwitchingBack();
				enterAnim = R.anim.fragment_slide_left_in;
				exitAnim= R.anim.fragment_slide_right_out;
			}
			else
			{
				passFragmentsClass.add(currentFragment.getClass());
				currentFragment.onMovingForward();
			}
			
			// Set after the push or pop, so the icon matches the stack behind the new screen:
			// popping the only entry leaves [] and shows the menu icon.
			if (!passFragmentsClass.isEmpty()) header.setLeftIcon(R.drawable.ic_back);
			else header.setLeftIcon(R.drawable.ic_menu);
			
			// Unlike the reservation flow there is no shared object; the new screen gets only the
			// intent extras.
			currentFragment = (SwitchFragment) fragmentClass.newInstance();
			
			currentFragment.setArguments(getIntent().getExtras());
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(enterAnim, exitAnim);
			transaction.replace(R.id.rides_fragment_container, currentFragment);
			transaction.commit();
			
			header.setRightTextAction(currentFragment.getHeaderRightText());
			header.setTitle(currentFragment.getTitle());
			
		}
		catch(Exception e)
		{
			e.printStackTrace();;
		}
	}
	
	
	
	/**
	 * An upcoming ride that already has a driver opens UpcomingRideFragment; every other ride,
	 * including an upcoming one with no driver, opens RideDetailsFragment. The context argument is
	 * not read.
	 */
	public static Class<?> fragmentToOpen(Context context, Ride ride)
	{
		Class<?> fragmentToOpen =  RideDetailsFragment.class;
		
		if (ride.getRideStatus() == Ride.RideStatus.UPCOMING && ride.getDriver() != null)
			fragmentToOpen =  UpcomingRideFragment.class;

		return fragmentToOpen;
	}

	@Override
	public void onBackPressed()
	{
		// Back walks the stack; with nothing left the activity closes through the default
		// handling, without any confirmation.
		if (passFragmentsClass != null && !passFragmentsClass.isEmpty())
			changeFragment(passFragmentsClass.getLast());
		else super.onBackPressed();
	}
	
	public void leftIconClicked()
	{
		if (passFragmentsClass != null && !passFragmentsClass.isEmpty())
		{
			changeFragment(passFragmentsClass.getLast());
		}
		else
		{
			// At the root the left icon is the menu icon, so it opens or closes the drawer.
			sideMenu.toggleLeftDrawer();
		}
	}

	/**
	 * The header's right text has no action on these screens.
	 */
	@Override
	public void rightTextClicked() {}


	@Override
	public void toggleLeftDrawer() {
		sideMenu.toggleLeftDrawer();
	}


	/**
	 * Forwards the count to the side menu to display.
	 */
	@Override
	public void updateNumberOfReservations(int reservationsCount) {
		mainMenu.setNumberOfReservations(reservationsCount);
		
	}
	
}

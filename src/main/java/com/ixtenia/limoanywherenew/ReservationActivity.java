/*
 * Hosts a multi-step reservation flow in which ReservationFragment screens replace one another
 * inside one container and all share a single Reservation object. changeFragment keeps a stack of
 * the classes of screens left behind. Moving to the class on top of that stack pops it and counts
 * as going back, while any other class pushes the current one and counts as going forward. The
 * back key and the header's left icon both walk this stack, and when it is empty they ask once for
 * confirmation before closing. The Reservation survives configuration changes as the retained
 * non-configuration instance, while the stack survives through the saved state bundle.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.Passenger;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.fragments.FinishFragment;
import com.ixtenia.limoanywherenew.fragments.PickupFragment;
import com.ixtenia.limoanywherenew.fragments.ReservationFragment;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

import java.util.LinkedList;

public class ReservationActivity extends Activity implements IxteniaHeaderActions
{
	/**
	 * Classes of the screens passed on the way to the current one, oldest first; the last entry is
	 * where back navigation goes, and the whole list is written to the saved state.
	 */
	LinkedList<Class<? extends ReservationFragment>> passFragmentsClass = new LinkedList<Class<? extends ReservationFragment>>();
	ReservationFragment currentFragment;
	
	public static final String RESERVATION_BUNDLE = "reservation_bundle";
	
	public static final int MAKE_A_RESERVATION_AKA_RIDE_LATER_ACTION = 1;
	public static final int RATE_LOOKUP_ACTION = 2;
	public static final int RIDE_NOW_ACTION = 3;
	
	private Reservation reservation;
	
	/**
	 * Set once the user confirms the close dialog; after that an empty stack closes the activity
	 * without asking again.
	 */
	boolean dialogChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		
		header.initialize((IxteniaHeader)findViewById(R.id.reserve_header));
		
		// After a configuration change the reservation comes back from the destroyed instance;
		// otherwise a fresh one is made here and, when a user is logged in, its passenger is
		// prefilled from the stored account.
		reservation = (Reservation) getLastNonConfigurationInstance();
		if (reservation == null)
		{
			reservation = new Reservation();
			
			if (PrefsManager.isUserLoggedIn(ReservationActivity.this)) {
				Account acc = PrefsManager.getLoggedInUser(ReservationActivity.this);
				Passenger passenger = new Passenger(acc.getFirstName(), acc.getLastName(), acc.getPhone(), acc.getEmail());
				reservation.setPassenger(passenger);
			}
			
		}
			
		if (findViewById(R.id.reserve_fragment_container) != null)
		{
			// A fresh start shows PickupFragment first; after recreation the fragment in the
			// container is restored by the framework, so it is only looked up and handed the
			// retained reservation again.
			if (savedInstanceState == null)
			{
				currentFragment = new PickupFragment();
				
				currentFragment.setReservation(reservation);
				
				currentFragment.setArguments(getIntent().getExtras());

				header.setTitle(currentFragment.getTitle());
				
				getFragmentManager().beginTransaction().add(R.id.reserve_fragment_container, currentFragment).commit();
			}
			else
			{
				currentFragment = (ReservationFragment) getFragmentManager().findFragmentById(R.id.reserve_fragment_container);
				currentFragment.setReservation(reservation);
				// Reads back the stack written by onSaveInstanceState under the same key, so back
				// from a restored screen still returns to the earlier screens.
				passFragmentsClass = (LinkedList<Class<? extends ReservationFragment>>) savedInstanceState.getSerializable("passFragmentsClass");
				header.setTitle(currentFragment.getTitle());
			}
		}
	}
	

	public void changeFragment(Class<?> fragmentClass)
	{
		try
		{
			int enterAnim = R.anim.fragment_slide_right_in;
			int exitAnim = R.anim.fragment_slide_left_out;
			
			// Going back: the target equals the top of the stack, e.g. stack [PickupFragment] with
			// target PickupFragment pops it to [] and reverses the slide animations.
			if (!passFragmentsClass.isEmpty() && passFragmentsClass.getLast().equals(fragmentClass))
			{
				passFragmentsClass.removeLast();
				currentFragment.onSwitchingBack();
				enterAnim = R.anim.fragment_slide_left_in;
				exitAnim= R.anim.fragment_slide_right_out;
			}
			else
			{
				// Going forward: the class being left is pushed, so a later back from the new
				// screen targets it.
				passFragmentsClass.add(currentFragment.getClass());
				currentFragment.onMovingForward();
			}
			
			// A new instance is always built by reflection; it receives the activity's intent
			// extras and the same shared reservation, which is how data entered on earlier screens
			// reaches it.
			currentFragment = (ReservationFragment) fragmentClass.newInstance();
			
			currentFragment.setArguments(getIntent().getExtras());
			
			currentFragment.setReservation(reservation);
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(enterAnim, exitAnim);
			transaction.replace(R.id.reserve_fragment_container, currentFragment);
			transaction.commit();
			
			header.setTitle(currentFragment.getTitle());
			header.setRightTextAction(currentFragment.getHeaderRightText());
		}
		catch(Exception e)
		{
			e.printStackTrace();;
		}
	}
	
	/**
	 * Same navigation without animations, optionally trimming the stack first. Example: stack [A,
	 * B, C], target A, clearBackstack true: C and B are removed, then A matches the top and is
	 * popped as a back move, leaving []. A target absent from the stack leaves it untouched, and
	 * the current class is pushed as a forward move.
	 */
	public void changeFragment(Class<?> fragmentClass, boolean clearBackstack)
	{
		try
		{
			if (clearBackstack)
			{
				int pos = passFragmentsClass.indexOf(fragmentClass);
				
				if (pos >= 0)
				{
					// Stops at the last occurrence of the class; indexOf only confirms it is
					// present, so the loop cannot run the list empty.
					while(!fragmentClass.equals(passFragmentsClass.get(passFragmentsClass.size() - 1)))
					{
						passFragmentsClass.removeLast();
					}
				}
			}
			
			if (!passFragmentsClass.isEmpty() && passFragmentsClass.getLast().equals(fragmentClass))
			{
				passFragmentsClass.removeLast();
				currentFragment.onSwitchingBack();
			}
			else
			{
				passFragmentsClass.add(currentFragment.getClass());
				currentFragment.onMovingForward();
			}
			
			currentFragment = (ReservationFragment) fragmentClass.newInstance();
			
			currentFragment.setArguments(getIntent().getExtras());
			
			currentFragment.setReservation(reservation);
			
			header.setTitle(currentFragment.getTitle());
			
			header.setRightTextAction(currentFragment.getHeaderRightText());
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.reserve_fragment_container, currentFragment);
			transaction.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("passFragmentsClass", passFragmentsClass);
	}
	
	/**
	 * Hands the live reservation to the next instance across a configuration change; onCreate
	 * reads it back with getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return reservation;
	}
	
	/**
	 * Relaunches the activity with its own intent, suppressing the transition animation on both
	 * the finish and the new start.
	 */
	public void restartActivity()
	{
		Intent intent = getIntent();
		 
	    overridePendingTransition(0, 0);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    finish();

	    overridePendingTransition(0, 0);
	    startActivity(intent);
	}
	
	/**
	 * Empties the stack so the next back or left icon press reaches the close logic instead of an
	 * earlier screen.
	 */
	public void clearBackStack()
	{
		passFragmentsClass.clear();
	}

	@Override
	public void leftIconClicked() 
	{
		// The final screen has no way back through the flow; the left icon just closes the
		// activity.
		if (currentFragment instanceof FinishFragment)
		{
			finish();
			return;
		}
		
		if (passFragmentsClass != null && !passFragmentsClass.isEmpty())
		{
			changeFragment(passFragmentsClass.getLast());
		}
		else
		{
			if (!dialogChecked)
			{
				showCloseDialog();
			}
			else
				finish();
		}
		
	}
	
	@Override
	public void onBackPressed()
	{
		if (currentFragment instanceof FinishFragment)
		{
			finish();
		}
		else
		{
			if (passFragmentsClass != null && !passFragmentsClass.isEmpty())
				changeFragment(passFragmentsClass.getLast());
			else
			{
				if (!dialogChecked)
				{
					showCloseDialog();
				}
				else
				{
					super.onBackPressed();
				}	
			}
		}
	}

	private void showCloseDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.reservation_alert_dialog_title).setMessage(R.string.reservation_alert_dialog_msg).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			
	         // Confirming marks the dialog as answered and replays the back press, which with an
	         // empty stack now reaches the default back handling and closes the activity.
	         public void onClick(DialogInterface dialog, int whichButton)
	         {
		        	 dialogChecked = true;
		        	 onBackPressed();
	         }
	     }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
		            /** Called when the cancel button is clicked.*/
		            public void onClick(DialogInterface dialog, int whichButton) {
		                dialog.dismiss();
		            }
	        }).create();
		
		dialog.show();
	}
	
	public void rightTextClicked()
	{
		// Passes the header's right text tap to whichever screen is showing.
		if (currentFragment != null) 
			currentFragment.performHeaderRightTextAction();
	}
	
	public Reservation getReservation() {
		return reservation;
	}
}

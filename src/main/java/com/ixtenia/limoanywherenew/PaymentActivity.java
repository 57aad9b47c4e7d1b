/*
 * Starts on PaymentFragment and moves between ReservationFragment subclasses through
 * changeFragment, which keeps a stack of the classes left behind. Going forward pushes the current
 * class and slides the new fragment in from the right; asking for the class on top of the stack
 * pops it and slides the other way. The header's left icon shows back while the stack has entries
 * and the menu otherwise. On each change the new fragment gets the intent extras as arguments, and
 * it sets the header title and the right-hand header action.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.fragments.PaymentFragment;
import com.ixtenia.limoanywherenew.fragments.ReservationFragment;

import java.util.LinkedList;

/**
 * The logged-in user's saved cards, with adding a card, outside a booking. Hosts PaymentFragment
 * and AddCreditCard with a class-based back stack; no reservation is handed to them.
 */
public class PaymentActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper {

	/**
	 * Classes of earlier fragments, most recent last; asking for the last entry counts as going
	 * back.
	 */
	LinkedList<Class<? extends ReservationFragment>> passFragmentsClass = new LinkedList<Class<? extends ReservationFragment>>();
	ReservationFragment currentFragment;

	private SimpleSideDrawer sideMenu;
	private MainMenu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		header.initialize((IxteniaHeader) findViewById(R.id.payment_header));

		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);
		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		mainMenu.setActivity(this);

		// On recreation the fragment manager restores the shown fragment itself, so none is added
		// again here.
		if (savedInstanceState == null) {
			currentFragment = new PaymentFragment();
			currentFragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(R.id.payment_fragment_container, currentFragment).commit();
			header.setTitle(currentFragment.getTitle());
		}
	}

	public void changeFragment(Class<?> fragmentClass) {
		try {
			int enterAnim = R.anim.fragment_slide_right_in;
			int exitAnim = R.anim.fragment_slide_left_out;

			// Example: the stack is [PaymentFragment] while AddCreditCard is shown;
			// changeFragment(PaymentFragment.class) matches the last entry, pops it and counts as
			// going back.
			if (!passFragmentsClass.isEmpty() && passFragmentsClass.getLast().equals(fragmentClass)) {
				passFragmentsClass.removeLast();
				currentFragment.onSwitchingBack();
				enterAnim = R.anim.fragment_slide_left_in;
				exitAnim = R.anim.fragment_slide_right_out;
			} else {
				// Any other class counts as a step forward, even one already lower in the stack.
				passFragmentsClass.add(currentFragment.getClass());
				currentFragment.onMovingForward();
			}

			if (!passFragmentsClass.isEmpty()) header.setLeftIcon(R.drawable.ic_back);
			else header.setLeftIcon(R.drawable.ic_menu);

			// A new instance is always built with the no-argument constructor, so going back does
			// not reuse the earlier fragment object.
			currentFragment = (ReservationFragment) fragmentClass.newInstance();
			currentFragment.setArguments(getIntent().getExtras());

			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(enterAnim, exitAnim);
			transaction.replace(R.id.payment_fragment_container, currentFragment);
			transaction.commit();

			header.setTitle(currentFragment.getTitle());
			header.setRightTextAction(currentFragment.getHeaderRightText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Order: an open drawer closes first, then the fragment stack is popped, and only an empty
		// stack leaves the activity.
		if (!sideMenu.isClosed())
			sideMenu.closeLeftSide();
		else if (!passFragmentsClass.isEmpty())
			changeFragment(passFragmentsClass.getLast());
		else
			super.onBackPressed();
	}

	@Override
	public void leftIconClicked() {
		// With fragments behind, the icon shows back and acts as back; otherwise it opens or
		// closes the menu drawer.
		if (!passFragmentsClass.isEmpty())
			changeFragment(passFragmentsClass.getLast());
		else
			sideMenu.toggleLeftDrawer();
	}

	@Override
	public void rightTextClicked() {
		// PaymentFragment puts its add icon here.
		currentFragment.performHeaderRightTextAction();
	}

	@Override
	public void toggleLeftDrawer() {
		sideMenu.toggleLeftDrawer();
	}

	@Override
	public void updateNumberOfReservations(int number) {
		mainMenu.setNumberOfReservations(number);
	}
}

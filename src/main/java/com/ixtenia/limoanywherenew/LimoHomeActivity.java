package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainButton;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.DynamicUtil;

/**
 * Home screen: the company's logo, its message when one is enabled, and a footer that depends on
 * the login state. A logged-in user can order and see the rides; a guest can order only when guest
 * checkout is allowed, and can always log in or sign up. It stays under every screen that the side
 * menu opens.
 */
public class LimoHomeActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper, View.OnClickListener {

	private SimpleSideDrawer sideMenu;
	private MainMenu mainMenu;

	/** Set when the user closes the message; it shows again on the next start. */
	private boolean messageClosed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limo_home);
		header.initialize((IxteniaHeader) findViewById(R.id.home_header));

		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);
		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		mainMenu.setActivity(this);

		int[] clickables = { R.id.footer_logedin_order, R.id.footer_logedin_notification, R.id.footer_gc_order_button,
				R.id.footer_gc_sing_up_button, R.id.footer_gc_login_button, R.id.footer_no_gc_login_button,
				R.id.footer_no_gc_sing_up_button, R.id.home_message_close_icon };
		for (int id : clickables)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login, sign up and log out happen on other screens, so the view follows on every return.
		refreshView();
	}

	/**
	 * Shows the footer for the current login state and the message when it is enabled.
	 */
	public void refreshView() {
		boolean loggedIn = PrefsManager.isUserLoggedIn(this);
		boolean guestCheckout = PrefsManager.isGuestCheckoutAllowed(this);

		findViewById(R.id.home_footer_container_logedin).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_footer_container_gc).setVisibility(!loggedIn && guestCheckout ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_footer_container_no_gc).setVisibility(!loggedIn && !guestCheckout ? View.VISIBLE : View.GONE);

		((MainButton) findViewById(R.id.footer_logedin_order)).setText(DynamicUtil.getBookNowText(this));
		((MainButton) findViewById(R.id.footer_gc_order_button)).setText(DynamicUtil.getBookNowText(this));

		if (PrefsManager.Messages.isEnabled(this) && !messageClosed) {
			((TextView) findViewById(R.id.home_message_title)).setText(PrefsManager.Messages.getTitle(this));
			((TextView) findViewById(R.id.home_message_body)).setText(PrefsManager.Messages.getBody(this));
			findViewById(R.id.home_message).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.home_message).setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer_logedin_order:
		case R.id.footer_gc_order_button:
			startActivity(new Intent(this, ReservationActivity.class));
			break;
		case R.id.footer_logedin_notification:
			startActivity(new Intent(this, RidesActivity.class));
			break;
		case R.id.footer_gc_login_button:
		case R.id.footer_no_gc_login_button:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.footer_gc_sing_up_button:
		case R.id.footer_no_gc_sing_up_button:
			startActivity(new Intent(this, CreateAccoutActivity.class));
			break;
		case R.id.home_message_close_icon:
			messageClosed = true;
			findViewById(R.id.home_message).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (!sideMenu.isClosed())
			sideMenu.closeLeftSide();
		else
			super.onBackPressed();
	}

	@Override
	public void leftIconClicked() {
		sideMenu.toggleLeftDrawer();
	}

	@Override
	public void rightTextClicked() {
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

/*
 * Turns the main_menu layout into a navigation menu whose labels and visibility follow
 * PrefsManager. Construction inflates the layout, fills it and wires every item to onClick, which
 * dispatches on the view id. The host must call setActivity first. Until then most items do
 * nothing, because their branches check for a null activity. When the host already is the target
 * screen, an item toggles the drawer through MainMenuHelper. Otherwise it starts the target
 * through startActivity, and setupView reruns on focus changes and after logout so the menu tracks
 * login state.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.ConnectActivity;
import com.ixtenia.limoanywherenew.CreateAccoutActivity;
import com.ixtenia.limoanywherenew.FAQActivity;
import com.ixtenia.limoanywherenew.InfoActivity;
import com.ixtenia.limoanywherenew.LimoHomeActivity;
import com.ixtenia.limoanywherenew.LoginActivity;
import com.ixtenia.limoanywherenew.PaymentActivity;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.RidesActivity;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.DynamicUtil;

public class MainMenu extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Host used for navigation, drawer toggling, dialogs and finish(); it stays null until
	 * setActivity is called.
	 */
	private Activity activity;
	
	public MainMenu(Context context) {
		super(context);
		init();
	}
	
	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		setupView();
	}
	
	/**
	 * The layout is inflated with attachToRoot true, so its views become children of this view and
	 * findViewById finds them; setupView and setupListeners depend on that, so inflation must come
	 * first.
	 */
	private void init() {
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_menu, this, true);
		setupView();
		setupListeners();
	}
	
	/**
	 * A logged-out user gets a count of 0, which hides the badge through setNumberOfReservations
	 * and also hides the logout item.
	 */
	private void setupView() {
		((TextView) findViewById(R.id.main_menu_request)).setText(DynamicUtil.getBookNowText(getContext()));
		if(PrefsManager.isUserLoggedIn(getContext())) {
			setNumberOfReservations(PrefsManager.getUpcomingRides(getContext()));
			findViewById(R.id.main_menu_logout).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.main_menu_logout).setVisibility(GONE);
			setNumberOfReservations(0);
		}
		
		if(PrefsManager.isPushEnabled(getContext())) {
			findViewById(R.id.main_menu_notifications_container).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.main_menu_notifications_container).setVisibility(GONE);
		}
	}
	
	/**
	 * Every item shares this view as its listener, and onClick tells them apart by id.
	 */
	private void setupListeners() {
		findViewById(R.id.main_menu_header_title).setOnClickListener(this);
		findViewById(R.id.main_menu_footer_title).setOnClickListener(this);
		
		findViewById(R.id.main_menu_request).setOnClickListener(this);
		findViewById(R.id.main_menu_reservations_container).setOnClickListener(this);
		findViewById(R.id.main_menu_profile).setOnClickListener(this);
		findViewById(R.id.main_menu_payment).setOnClickListener(this);
		findViewById(R.id.main_menu_connect).setOnClickListener(this);
		findViewById(R.id.main_menu_notifications_container).setOnClickListener(this);
		findViewById(R.id.main_menu_logout).setOnClickListener(this);
		findViewById(R.id.main_menu_faq).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_header_title:
			// From the home screen the header only closes the drawer; from any other screen it
			// finishes the host.
			if(activity != null) {
				if(activity instanceof LimoHomeActivity) {
					((MainMenuHelper)activity).toggleLeftDrawer();
				} else {
					activity.finish();
				}
			}
			break;
		case R.id.main_menu_footer_title:
			if(activity != null) {
				if(activity instanceof InfoActivity) {
					((MainMenuHelper)activity).toggleLeftDrawer();
				} else {
					startActivity(InfoActivity.class);
				}
			}
			break;
		case R.id.main_menu_faq:
			if(activity != null) {
				if(activity instanceof FAQActivity) {
					((MainMenuHelper)activity).toggleLeftDrawer();
				} else {
					startActivity(FAQActivity.class);
				}
			}
			break;
		case R.id.main_menu_request:
			if(activity != null) {
				// Booking is open to guests when guest checkout is allowed; otherwise the user is
				// sent to login first.
				if(PrefsManager.isUserLoggedIn(getContext()) || PrefsManager.isGuestCheckoutAllowed(getContext())) {
					startActivity(ReservationActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
			break;
		case R.id.main_menu_reservations_container:
			if(activity != null) {
				// Rides, profile and payment need a logged-in user; without one the tap opens
				// LoginActivity instead.
				if(PrefsManager.isUserLoggedIn(getContext())) {
					if(activity instanceof RidesActivity) {
						((MainMenuHelper)activity).toggleLeftDrawer();
					} else {
						startActivity(RidesActivity.class);
					}
				} else {
					startActivity(LoginActivity.class);
				}
			}
			break;
		case R.id.main_menu_profile:
			if(activity != null) {
				if(PrefsManager.isUserLoggedIn(getContext())) {
					if(activity instanceof CreateAccoutActivity) {
						((MainMenuHelper)activity).toggleLeftDrawer();
					} else {
						startActivity(CreateAccoutActivity.class);
					}
				} else {
					startActivity(LoginActivity.class);
				}
			}
			break;
		case R.id.main_menu_payment:
			if(activity != null) {
				if(PrefsManager.isUserLoggedIn(getContext())) {
					if(activity instanceof PaymentActivity) {
						((PaymentActivity)activity).toggleLeftDrawer();
					} else {
						startActivity(PaymentActivity.class);
					}
				} else {
					startActivity(LoginActivity.class);
				}
			}
			break;
		case R.id.main_menu_connect:
			if(activity != null) {
				if(activity instanceof ConnectActivity) {
					((MainMenuHelper)activity).toggleLeftDrawer();
				} else {
					startActivity(ConnectActivity.class);
				}
			}
			break;
		case R.id.main_menu_logout:
			// Logout goes through a confirmation dialog rather than acting at once.
			showLogoutDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog is themed and titled from the host, so it needs setActivity to have run.
	 */
	private void showLogoutDialog() {
		AlertDialog dialog = (new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
		.setTitle(PrefsManager.getCompanyName(activity))
		.setMessage(R.string.logout_alert_dialog_msg)
		.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The user is marked logged out before the view refreshes, so refreshView on the
				// home screen already sees the new state.
				PrefsManager.setUserLoggedOut(activity);
				if(activity instanceof LimoHomeActivity) {
					((LimoHomeActivity)activity).refreshView();
					((LimoHomeActivity)activity).toggleLeftDrawer();
				} else {
					activity.finish();
				}
				// Reruns setupView after logout so the logout item hides and the badge resets to 0
				// without waiting for a focus change.
				setupView();
			}
		})
		.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create());
		dialog.show();
	}
	
	/**
	 * The home screen stays on the back stack with its drawer closed, while any other host
	 * finishes. For example, tapping Payment from RidesActivity starts PaymentActivity and
	 * finishes RidesActivity.
	 */
	private void startActivity(Class<?> activityClass) {
		Intent intent =  new Intent(activity, activityClass);
		activity.startActivity(intent);
		if(activity instanceof LimoHomeActivity) {
			((LimoHomeActivity)activity).toggleLeftDrawer();
		} else {
			activity.finish();
		}
	}
	
	/**
	 * A positive count shows as text, so 3 displays "3". Zero or a negative count makes the badge
	 * INVISIBLE, which keeps its space in the layout, unlike GONE.
	 */
	public void setNumberOfReservations(int number) {
		if(number > 0) {
			((TextView) findViewById(R.id.main_menu_reservations_number)).setText(String.valueOf(number));
			findViewById(R.id.main_menu_reservations_number).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.main_menu_reservations_number).setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * The casts in onClick assume the host implements this interface; a host that does not would
	 * throw ClassCastException on those branches.
	 */
	public interface MainMenuHelper {
		public void updateNumberOfReservations(int number);
		public void toggleLeftDrawer();
	}
}

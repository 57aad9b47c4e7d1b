/*
 * Shows a social-media screen whose text and Facebook/Twitter links come from
 * PrefsManager.SocialMedia. Each link button appears only when its stored link is non-empty, and
 * tapping it opens that link through Actions.openUrl. A SimpleSideDrawer holds the side menu
 * layout, whose MainMenu is handed this activity as its MainMenuHelper for drawer toggling and the
 * reservation count. A back press closes an open drawer before leaving the screen.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.logic.Actions;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;

public class ConnectActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper {

	private SimpleSideDrawer sideMenu;
	private MainMenu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect);
		header.initialize((IxteniaHeader) findViewById(R.id.connect_header));
		// The drawer size argument is the min_field_height dimension, cut down to whole pixels by
		// the int cast.
		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);

		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		// The menu gets this activity, which implements MainMenuHelper, so the menu's
		// toggleLeftDrawer and updateNumberOfReservations calls land in the methods below.
		mainMenu.setActivity(this);
		((TextView) findViewById(R.id.connect_text)).setText(PrefsManager.SocialMedia.getText(this));

		// The link is read again when the button is clicked, not captured here, so the click uses
		// the value stored at that moment.
		if (!StringUtil.isStringEmpty(PrefsManager.SocialMedia.getFacebook(this))) {
			findViewById(R.id.connect_facebook).setVisibility(View.VISIBLE);
			findViewById(R.id.connect_facebook).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Actions.openUrl(ConnectActivity.this, PrefsManager.SocialMedia.getFacebook(ConnectActivity.this));
				}
			});
		} else
			findViewById(R.id.connect_facebook).setVisibility(View.GONE);

		// Same rule as Facebook: hidden with GONE when the stored Twitter link is empty.
		if (!StringUtil.isStringEmpty(PrefsManager.SocialMedia.getTwitter(this))) {
			findViewById(R.id.connect_twitter).setVisibility(View.VISIBLE);
			findViewById(R.id.connect_twitter).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Actions.openUrl(ConnectActivity.this, PrefsManager.SocialMedia.getTwitter(ConnectActivity.this));
				}
			});
		} else
			findViewById(R.id.connect_twitter).setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only with the drawer closed does it leave the screen.
		if (!sideMenu.isClosed())
			sideMenu.closeLeftSide();
		else
			super.onBackPressed();
	}

	@Override
	public void leftIconClicked() {
		sideMenu.toggleLeftDrawer();
	}

	/**
	 * This screen has no right-hand header action.
	 */
	@Override
	public void rightTextClicked() {
	}

	@Override
	public void toggleLeftDrawer() {
		sideMenu.toggleLeftDrawer();
	}

	/**
	 * Reached through MainMenuHelper; the count is simply passed on to the menu.
	 */
	@Override
	public void updateNumberOfReservations(int number) {
		mainMenu.setNumberOfReservations(number);
	}
}

/*
 * Fills three sections, About, Services and Rates, each from the stored InfoPage of its type, and
 * hides a section whose page is missing. The left drawer holds the main menu. The header's left
 * icon and the menu both toggle the drawer, and the back key closes it before leaving. The menu
 * reports the reservation count back through updateNumberOfReservations.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.InfoPage;

/**
 * Shows the company's About, Services and Rates pages from the stored config, and its contact
 * rows below them. A page that is not stored hides its section.
 */
public class InfoActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper {

	private SimpleSideDrawer sideMenu;
	private MainMenu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		header.initialize((IxteniaHeader) findViewById(R.id.info_header));
		// When the drawer is open, the strip of content left visible is one minimum field height
		// wide.
		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		// Must follow setContentView so the drawer finds the content in the decor view; the menu
		// is looked up after this line because it lives in the added layout.
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);

		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		mainMenu.setActivity(this);

		showPage(InfoPage.InfoPageType.ABOUT, R.id.info_about_container, R.id.info_about_title, R.id.info_about_text);
		showPage(InfoPage.InfoPageType.SERVICES, R.id.info_service_container, R.id.info_service_title, R.id.info_service_text);
		showPage(InfoPage.InfoPageType.RATES, R.id.info_rate_container, R.id.info_rate_title, R.id.info_rate_text);
	}

	/**
	 * Looks the page up by type; with no stored page the whole container is hidden, title
	 * included.
	 */
	private void showPage(InfoPage.InfoPageType type, int containerId, int titleId, int textId) {
		InfoPage page = DbManager.getInstance(this).getInfoPageByType(type);
		if (page == null) {
			findViewById(containerId).setVisibility(View.GONE);
			return;
		}
		((TextView) findViewById(titleId)).setText(page.getTitle());
		// The content is HTML, like the FAQ answers.
		((TextView) findViewById(textId)).setText(Html.fromHtml(page.getContent()));
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first, so back leaves only from the plain screen.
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

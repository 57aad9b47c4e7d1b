/*
 * Shows FAQ entries loaded through DbManager in a list and, on tap, slides to an answer page
 * inside a ViewSwitcher. answerOpened records which page is showing and decides what back and the
 * header's left icon do: from the answer page both return to the list; from the list the icon
 * toggles the side drawer, and back closes it or leaves. switchViews is the only method that flips
 * answerOpened, choosing slide directions and the header icon to match.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeader;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.customviews.SimpleSideDrawer;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.FAQ;

import java.util.List;

import org.xml.sax.XMLReader;

public class FAQActivity extends Activity implements IxteniaHeaderActions, MainMenu.MainMenuHelper, AdapterView.OnItemClickListener {

	private MainMenu mainMenu;
	private SimpleSideDrawer sideMenu;

	/**
	 * Kept so onItemClick can map a row position back to its FAQ. The same list backs the
	 * ArrayAdapter, which takes row text from each FAQ's toString.
	 */
	private List<FAQ> listFAQs;
	private ViewSwitcher switcher;
	private TextView tvAnswerTitle;
	private TextView tvAnswerContent;
	/**
	 * False while the switcher's first child, the list page, is showing; true while the answer
	 * page is showing.
	 */
	private boolean answerOpened = false;

	// animations
	private Animation slideInLeft;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideOutRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		header.initialize((IxteniaHeader) findViewById(R.id.faq_header));
		sideMenu = new SimpleSideDrawer(this, (int) getResources().getDimension(R.dimen.min_field_height));
		sideMenu.setLeftBehindContentView(R.layout.side_menu_holder);
		mainMenu = (MainMenu) findViewById(R.id.smh_main_menu);
		mainMenu.setActivity(this);

		listFAQs = DbManager.getInstance(this).getAllFAQs();

		switcher = (ViewSwitcher) findViewById(R.id.faq_viewswitcher);
		tvAnswerTitle = (TextView) findViewById(R.id.faq_answer_title);
		tvAnswerContent = (TextView) findViewById(R.id.faq_answer_content);

		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);

		// Sets the animations before any switch; switchViews sets its own pair on every switch
		// after that.
		setupAnimation();

		((ListView) findViewById(R.id.faq_list)).setAdapter(new ArrayAdapter<FAQ>(this, R.layout.item_faq_list, listFAQs));
		((ListView) findViewById(R.id.faq_list)).setOnItemClickListener(this);
	}

	private void switchViews() {
		// Going back to the list slides in from the left and restores the menu icon. Opening an
		// answer slides in from the right and shows the back icon.
		if (answerOpened) {
			switcher.setInAnimation(slideInLeft);
			switcher.setOutAnimation(slideOutRight);
			switcher.showPrevious();
			header.setLeftIcon(R.drawable.ic_menu);
		} else {
			switcher.setInAnimation(slideInRight);
			switcher.setOutAnimation(slideOutLeft);
			switcher.showNext();
			header.setLeftIcon(R.drawable.ic_back);
		}
		// Flipped after the switch, so the flag always names the page now showing.
		answerOpened = !answerOpened;
	}

	/**
	 * Only called from onCreate while answerOpened is still false, so only the else branch runs
	 * there.
	 */
	private void setupAnimation() {
		if (answerOpened) {
			switcher.setInAnimation(slideInRight);
			switcher.setOutAnimation(slideInLeft);
		} else {
			switcher.setInAnimation(slideInLeft);
			switcher.setOutAnimation(slideInRight);
		}
	}

	@Override
	public void onBackPressed() {
		// Order matters: an open answer is closed first, then an open drawer, and only then does
		// the screen leave.
		if (answerOpened)
			switchViews();
		else if (!sideMenu.isClosed())
			sideMenu.closeLeftSide();
		else
			super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FAQ faq = listFAQs.get(position);
		tvAnswerTitle.setText(faq.getQuestion());
		// The answer is HTML. Html.fromHtml passes unknown tags to this handler, which clears all
		// output built so far at both the opening and closing style tag. Example:
		// "<style>x</style>Hi" clears at the opening tag, appends x, clears x at the closing tag,
		// and leaves "Hi"; any text before a style tag is lost too.
		tvAnswerContent.setText(Html.fromHtml(faq.getAnswer(), null, new Html.TagHandler() {

			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
				if (tag.equalsIgnoreCase("style"))
					output.clear();
			}
		}));

		switchViews();
	}

	@Override
	public void toggleLeftDrawer() {
		sideMenu.toggleLeftDrawer();
	}

	@Override
	public void leftIconClicked() {
		// On the answer page the left icon (the back arrow) acts like back; on the list page it
		// toggles the drawer.
		if (answerOpened)
			switchViews();
		else
			sideMenu.toggleLeftDrawer();
	}

	@Override
	public void rightTextClicked() {
	}

	@Override
	public void updateNumberOfReservations(int number) {
		// Reached through MainMenuHelper; the count is simply passed on to the menu.
		mainMenu.setNumberOfReservations(number);
	}
}

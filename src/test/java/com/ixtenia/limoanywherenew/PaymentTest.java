package com.ixtenia.limoanywherenew;

import static com.ixtenia.limoanywherenew.BookingTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.logic.ConfigSyncTest;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import io.card.payment.CardIOActivity;

/**
 * The logged-in user's cards on the Payment screen from the side menu, kept by the stand-in:
 * added by hand or by a scan, listed, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * The application context, used to read the expected toast and label strings.
	 */
	private Context context;
	private Account account;
	/**
	 * Set by openFromSideMenu; the card form's fields are found through this same activity once
	 * the add button is tapped.
	 */
	private Activity payment;

	@Before
	public void setUp() throws Exception {
		// Must come first, so the config sync and login below write into fresh singletons and not
		// the previous test's.
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
		ConfigSyncTest.sync(context);
		Background.runTasksAtOnce();
		// The login needs the synced config, so it comes last.
		account = BookingTest.logIn(context);
	}

	private void openFromSideMenu() throws Exception {
		// Each call replaces the held activity, so helpers that take no screen act on the most
		// recently opened one.
		payment = CompanyScreensTest.openFromSideMenu(R.id.main_menu_payment);
		settle();
	}

	/**
	 * Clicks and then settles, so dialogs, toasts and list reloads started by the click are in
	 * place before the next assertion.
	 */
	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		settle();
	}

	/**
	 * Sets the text only and does not settle, since typing starts no work that the tests wait on.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Fills in the card form on the screen, the expiry picked in its dialog as January 2030. */
	static void fillInCard(Activity screen, String number) {
		// The number is typed first; the save check then sees whichever number is in the field
		// when save is tapped.
		type(screen, R.id.facc_credit_card_number, number);
		// The phone's clock: the framework's picker then starts at the same time as the form's calendar.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		tap(screen, R.id.facc_exp_date);
		DatePickerDialog expiry = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		// Choosing January 2030 makes the list show the expiry as "01/30".
		expiry.updateDate(2030, Calendar.JANUARY, 1);
		// The positive button confirms the date, which writes it into the form's expiry field.
		expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		type(screen, R.id.facc_name, "Jordan Morgan");
		type(screen, R.id.facc_address, "12 Marlborough St");
		type(screen, R.id.facc_city, "Boston");
		type(screen, R.id.facc_zip, "02116");
		type(screen, R.id.facc_state, "MA");
		type(screen, R.id.facc_country, "United States");
	}

	/** The rows of the card list, as shown. */
	private List<String> cardsListed() {
		// getChildCount counts only the rows the ListView has laid out, so a card scrolled off the
		// screen is not returned.
		ListView list = (ListView) payment.findViewById(R.id.fpayment_credit_cards_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Number and expiry are joined with one space, for example "Card **** 0021 01/30" for
			// 378282246310021 expiring January 2030.
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.iccl_card_number)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.iccl_card_exp_date)).getText());
		}
		return rows;
	}

	@Test
	public void aCardNumberIsCheckedThenTheCardIsSavedAndListed() throws Exception {
		openFromSideMenu();
		// Opens the add-card form inside the same activity, so the facc_ fields below resolve
		// through payment.
		tap(payment, R.id.fpayment_add_credit_card);

		// Luhn's check: 4111 1111 1111 1113 has a wrong last digit; 3782 8224 6310 021 (15 digits) is right.
		fillInCard(payment, "4111111111111113");
		tap(payment, R.id.facc_save_button);
		assertEquals(context.getString(R.string.facc_credit_card_number_not_valid), ShadowToast.getTextOfLatestToast());
		// Only the number is replaced; the expiry, name and address from the first attempt stay in
		// the form.
		type(payment, R.id.facc_credit_card_number, "378282246310021");
		tap(payment, R.id.facc_save_button);

		assertEquals(context.getString(R.string.facc_credit_card_saved), ShadowToast.getTextOfLatestToast());
		// The list masks all but the last four digits: 378282246310021 ends in 0021.
		assertTrue(cardsListed().contains("Card **** 0021 01/30"));
	}

	@Test
	public void aScannedCardFillsTheForm() throws Exception {
		// The device has a camera, and the served config allows scanning.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		openFromSideMenu();
		tap(payment, R.id.fpayment_add_credit_card);
		// With the camera feature set, the header's right text offers the scan action.
		assertEquals(context.getString(R.string.facc_right_action), ((TextView) payment.findViewById(R.id.lh_right_text)).getText().toString());

		tap(payment, R.id.lh_right_text);
		Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
		assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
		// Delivers the scan result as if the scanner activity returned: number, expiry month 11,
		// year 2031, and zip 02139.
		shadowOf(payment).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new io.card.payment.CreditCard("5555555555554444", 11, 2031, "02139")));

		assertEquals("5555555555554444", ((TextView) payment.findViewById(R.id.facc_credit_card_number)).getText().toString());
		// Month 11 and year 2031 are shown as "11/31", the year cut to two digits.
		assertEquals("11/31", ((TextView) payment.findViewById(R.id.facc_exp_date)).getText().toString());
		assertEquals("02139", ((TextView) payment.findViewById(R.id.facc_zip)).getText().toString());
	}

	@Test
	public void aLongPressedCardIsDeletedAfterConfirming() throws Exception {
		// Adds the card through the service before the screen opens, so the list loads with it.
		FullCreditCard card = new FullCreditCard();
		card.setFullCardNumber("4012888888881881");
		card.setExpDate("10/29");
		card.setName("Jordan Morgan");
		assertTrue(SoapServices.addNewCreditCard(card, account.getAccountId()));
		openFromSideMenu();
		List<String> rows = cardsListed();
		// indexOf gives -1 when the row is not laid out; getChildAt(-1) below would then return
		// null.
		int row = rows.indexOf("Card **** 1881 10/29");
		ListView list = (ListView) payment.findViewById(R.id.fpayment_credit_cards_list);

		// Calls the long-click listener directly, passing the row for both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		// Exactly one row is gone; the other cards stay listed.
		assertEquals(rows.size() - 1, cardsListed().size());
		assertFalse(cardsListed().contains("Card **** 1881 10/29"));
		for (CreditCard stored : SoapServices.getAccountCreditCards(account.getAccountId()))
			assertFalse(stored.getLastFourNumbers().equals("1881"));
	}
}

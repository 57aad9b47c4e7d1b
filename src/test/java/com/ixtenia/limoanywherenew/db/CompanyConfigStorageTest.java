/*
 * Tests the company-config tables through DbManager. Lists of vehicles, pricing rules, FAQs, info
 * pages, promo codes and base-rate increases are written with its insert methods and read back
 * with its getters. The vehicle tests check that each insert replaces the stored list, and that a
 * batch that fails leaves the earlier rows in place. The other tests check that nested parts
 * survive the round trip: pictures, rule prices, and a day array with its order.
 */
package com.ixtenia.limoanywherenew.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixtenia.limoanywherenew.FreshProcess;
import com.ixtenia.limoanywherenew.entities.BaseRateIncrease;
import com.ixtenia.limoanywherenew.entities.FAQ;
import com.ixtenia.limoanywherenew.entities.InfoPage;
import com.ixtenia.limoanywherenew.entities.PromoCode;
import com.ixtenia.limoanywherenew.entities.Rule;
import com.ixtenia.limoanywherenew.entities.RuleVehiclePrice;
import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.entities.VehiclePicture;
import com.ixtenia.limoanywherenew.util.Day;

/**
 * The company config as ConfigProcessor stores it, read back through DbManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyConfigStorageTest {

	/**
	 * A fresh instance for each test, since FreshProcess clears the cached one.
	 */
	private DbManager db;

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		db = DbManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The order is set to the id, so in each list a vehicle with a smaller id comes first.
	 */
	private static Vehicle vehicle(long id, String code, boolean customPic, String pic) {
		Vehicle v = new Vehicle(id);
		v.setCode(code);
		v.setName(code + " car");
		v.setPaxCapacity(4);
		v.setOrder((int) id);
		VehiclePicture picture = new VehiclePicture();
		picture.setIsCustomPic(customPic);
		// A custom picture stores a name; any other stores a URL.
		if (customPic)
			picture.setPicName(pic);
		else
			picture.setPicURL(pic);
		v.setPicture(picture);
		return v;
	}

	@Test
	public void vehiclesWithTheirPicturesReplaceTheStoredList() {
		db.insertNewVehiclesList(Arrays.asList(vehicle(1, "SEDAN", true, "sedan"), vehicle(2, "SUV", false, "http://pics/suv.png")));
		// The second insert returns 2, the number of rows it wrote, and the first list's rows are
		// gone afterwards.
		assertEquals(2, db.insertNewVehiclesList(Arrays.asList(vehicle(3, "LIMO", true, "limo"), vehicle(4, "VAN", true, "van"))));

		List<Vehicle> stored = db.getAllVehicles();
		assertEquals(2, stored.size());
		assertEquals("LIMO", stored.get(0).getCode());
		assertTrue(stored.get(0).getPicture().isCustomPic());
		// The picture's custom flag and name are read back along with the vehicle.
		assertEquals("limo", stored.get(0).getPicture().getPicName());

		Vehicle byId = new Vehicle(4);
		// Fills the given vehicle from its stored row and returns whether a row was found.
		assertTrue(db.getVehicleByVehicleID(byId));
		assertEquals("VAN car", byId.getName());
	}

	@Test
	public void aFailingBatchKeepsTheOldRows() {
		// The single SEDAN row that must survive the failing batch.
		db.insertNewVehiclesList(Arrays.asList(vehicle(1, "SEDAN", true, "sedan")));
		// a vehicle without a picture can't be stored: the delete before it is rolled back too
		db.insertNewVehiclesList(Arrays.asList(vehicle(2, "SUV", true, "suv"), new Vehicle(3)));

		List<Vehicle> stored = db.getAllVehicles();
		assertEquals(1, stored.size());
		assertEquals("SEDAN", stored.get(0).getCode());
	}

	@Test
	public void rulesKeepTheirVehiclePrices() {
		Rule near = new Rule(0, 10);
		near.setRuleVehiclesPrices(new ArrayList<RuleVehiclePrice>(Arrays.asList(new RuleVehiclePrice(near, new Vehicle(1), 20, 3.5, 40))));
		Rule far = new Rule(10, 50);
		far.setRuleVehiclesPrices(new ArrayList<RuleVehiclePrice>(Arrays.asList(new RuleVehiclePrice(far, new Vehicle(1), 30, 2.5, 60),
				new RuleVehiclePrice(far, new Vehicle(2), 35, 3.0, 70))));
		// Returns 2, the number of rules written; their vehicle prices are stored along with them.
		assertEquals(2, db.insertNewRulesList(Arrays.asList(near, far), true));

		// For a distance of 25 the test expects both rules back, the far one (10 to 50) second.
		List<Rule> rules = db.getRulesForDistance(25, true);
		assertEquals(2, rules.size());
		assertEquals(10, rules.get(1).getMinDistance(), 0);
		assertEquals(2, rules.get(1).getRuleVehiclesPrices().size());

		// Looks up the far rule's price for vehicle 2: start 35, 3.0 per mile or km, minimum 70.
		RuleVehiclePrice price = db.getPriceForRuleAndVehicle(rules.get(1), new Vehicle(2));
		assertNotNull(price);
		assertEquals(35, price.getStartPrice());
		assertEquals(3.0, price.getPricePerMileKm(), 0);
		assertEquals(70, price.getMinPrice());
	}

	@Test
	public void faqInfoPagesPromoCodesAndRateIncreasesReadBack() {
		FAQ faq = new FAQ();
		faq.setQuestion("Can I cancel?");
		faq.setAnswer("<p>Yes</p>");
		assertEquals(1, db.insertNewFAQList(Arrays.asList(faq)));
		assertEquals("Can I cancel?", db.getAllFAQs().get(0).getQuestion());
		assertEquals("<p>Yes</p>", db.getAllFAQs().get(0).getAnswer());

		db.insertNewInfoPagesList(Arrays.asList(new InfoPage(InfoPage.InfoPageType.ABOUT, "About us", "Since 1990"),
				new InfoPage(InfoPage.InfoPageType.RATES, "Rates", "Fair")));
		// Each info page is found by its type.
		assertEquals("Fair", db.getInfoPageByType(InfoPage.InfoPageType.RATES).getContent());
		assertEquals("About us", db.getInfoPageByType(InfoPage.InfoPageType.ABOUT).getTitle());

		db.insertNewPromoCodesList(Arrays.asList(new PromoCode("SPRING", 10)));
		assertEquals("SPRING", db.getAllPromoCodes().get(0).getCode());
		assertEquals(10, db.getAllPromoCodes().get(0).getValue());

		BaseRateIncrease rush = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.RUSH_HOUR);
		rush.setFromHour("7/30");
		rush.setToHour("9/0");
		rush.setDays(new Day[] { Day.MONDAY, Day.FRIDAY });
		rush.setDescription("Rush hour");
		rush.setPercentageIncrease(true);
		rush.setValue(15);
		BaseRateIncrease weekend = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.WEEKEND_RATES);
		weekend.setFromHour("00/00");
		weekend.setFromDay(Day.SATURDAY);
		weekend.setToHour("23/59");
		weekend.setToDay(Day.SUNDAY);
		weekend.setValue(20);
		assertEquals(2, db.insertNewBaseRateIncreasesList(Arrays.asList(rush, weekend)));

		List<BaseRateIncrease> increases = db.getAllBaseRateIncreases();
		assertEquals(2, increases.size());
		// The days come back in the order they were set, Monday before Friday.
		assertEquals(Arrays.asList(Day.MONDAY, Day.FRIDAY), Arrays.asList(increases.get(0).getDays()));
		assertTrue(increases.get(0).isPercentageIncrease());
		assertEquals(15, increases.get(0).getValue());
		// The weekend increase keeps its end day.
		assertEquals(Day.SUNDAY, increases.get(1).getToDay());
	}
}

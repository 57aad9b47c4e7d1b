package com.ixtenia.limoanywherenew.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.ixtenia.limoanywherenew.Background;
import com.ixtenia.limoanywherenew.FreshProcess;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StandInServer;

/**
 * The company's config, as the start downloads it from the management server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		FreshProcess.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The assistant's callbacks are all empty, so the tests judge ConfigSync only by what it
	 * leaves in preferences and the database.
	 */
	public static void sync(Context context) throws Exception {
		Background.finish(new ConfigSync(new CustomAsyncTaskAssistant() {
			public void onPreExecute(CustomAsyncTask cat) {}
			public void onProgressUpdate(CustomAsyncTask cat) {}
			public void onPostExecute(CustomAsyncTask cat) {}
			public void onCancelled(CustomAsyncTask cat) {}
		}, context).execute());
	}

	@Test
	public void theServedConfigIsStored() throws Exception {
		sync(context);

		assertEquals("Harbor Line Limousine", PrefsManager.getCompanyName(context));
		assertEquals(4, DbManager.getInstance(context).getAllVehicles().size());
		assertNotNull(PrefsManager.getAPIId(context));
		assertNotNull(PrefsManager.getConfigDate(context));
	}

	@Test
	public void theConfigIsDownloadedAgainOnlyWhenTheServedOneIsNewer() throws Exception {
		sync(context);
		// A local name that differs from the served one shows whether the next sync wrote the
		// config again.
		PrefsManager.setCompanyName(context, "Kept");

		sync(context);
		assertEquals("Kept", PrefsManager.getCompanyName(context));

		// A date this old makes the served config newer, so this sync must download and store it
		// again.
		PrefsManager.setConfigDate(context, "2000-01-01T00:00:00.000");
		sync(context);
		assertEquals("Harbor Line Limousine", PrefsManager.getCompanyName(context));
	}

	@Test
	public void aRatesPageServedAsNullLeavesTheFaqsAndPromoCodesAfterIt() throws Exception {
		// Rates becomes JSON null; the FAQs and promo codes that follow it in InfoPages must still
		// be stored.
		syncChanged(config -> config.getAsJsonObject("InfoPages").add("Rates", JsonNull.INSTANCE));

		assertEquals(4, DbManager.getInstance(context).getAllFAQs().size());
		assertEquals(2, DbManager.getInstance(context).getAllPromoCodes().size());
	}

	@Test
	public void aConfigThatFailsToBeStoredIsDownloadedAgainAtTheNextStart() throws Exception {
		// The text "one" as a VehicleId makes storing the config fail.
		syncChanged(config -> config.getAsJsonObject("VehicleTypes").getAsJsonArray("Vehicles").get(0)
				.getAsJsonObject().addProperty("VehicleId", "one"));
		// No vehicles at all were kept after the failed store.
		assertEquals(0, DbManager.getInstance(context).getAllVehicles().size());

		// A plain sync stores the config this time, so the failure did not leave the served config
		// marked as already downloaded.
		sync(context);
		assertEquals(4, DbManager.getInstance(context).getAllVehicles().size());
	}

	/** Syncs once while the stand-in serves config.json with a change, saved just now. */
	private void syncChanged(Consumer<JsonObject> change) throws Exception {
		// The standin.data system property can point to another data folder; by default it is
		// stubs/server/data.
		Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
		JsonObject config = JsonParser.parseString(Files.readString(data.resolve("config.json"))).getAsJsonObject();
		change.accept(config);
		Path file = Files.createTempFile("config", ".json");
		Files.writeString(file, config.toString());
		StandInServer.serveConfig(file);
		try {
			sync(context);
		} finally {
			// Serving null again in finally lets later syncs get the unchanged config, even when
			// this sync throws.
			StandInServer.serveConfig(null);
		}
	}
}

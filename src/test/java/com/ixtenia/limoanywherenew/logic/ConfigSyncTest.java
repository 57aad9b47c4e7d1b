package com.ixtenia.limoanywherenew.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
		PrefsManager.setCompanyName(context, "Kept");

		sync(context);
		assertEquals("Kept", PrefsManager.getCompanyName(context));

		PrefsManager.setConfigDate(context, "2000-01-01T00:00:00.000");
		sync(context);
		assertEquals("Harbor Line Limousine", PrefsManager.getCompanyName(context));
	}
}

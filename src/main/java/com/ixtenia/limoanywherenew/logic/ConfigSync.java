package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.rest.ConfigProcessor;
import com.ixtenia.limoanywherenew.rest.ConfigProcessor.ConfigCallType;

/**
 * Checks the date of the company's config and downloads and stores the config when the stored one
 * is missing or older. Both calls go through one ConfigProcessor, which keeps the new date between
 * them.
 */
public class ConfigSync extends CustomAsyncTask {

	private Context context;

	public ConfigSync(CustomAsyncTaskAssistant ata, Context context) {
		super(ata);
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {

		ConfigProcessor cp = new ConfigProcessor(context);
		
		if (!cp.execute(ConfigCallType.CHECK_DATE))
			cp.execute(ConfigCallType.GET_CONFIG);
		
		return super.doInBackground(params);
	}
}

/*
 * Shows a splash screen while a configuration sync and, for a logged-in user, an account refresh
 * run in the background, then opens the home screen. Each task reports back through onPostExecute,
 * which marks its done flag; once both are set the jump happens at once or after the rest of a
 * two-second minimum display. With no logged-in user there is no account task, so its flag stays
 * set and only the sync gates the jump. Pressing back cancels any running task before closing.
 */
package com.ixtenia.limoanywherenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.logic.ConfigSync;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.GetAccount;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

public class SplashScreenActivity extends Activity implements CustomAsyncTaskAssistant {

	//Set the pause time here until splash screen is active
    private static final long SPLASH_TIME = 2000;
    long startTime;
    
    Handler handler;
    Runnable jumpRunnable;
    
    ConfigSync configSync;
    GetAccount getAccount;
    
    Account account;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_splash_screen);
    	
    	configSync = new ConfigSync(this, this);
    	
    	if (PrefsManager.isUserLoggedIn(this)) {
    		account = PrefsManager.getLoggedInUser(this);
    		getAccount = new GetAccount(this, account);
    		// Each flag is cleared only when its task really starts. The field initializers below
    		// run at construction, before onCreate, so they do not undo this.
    		gaDone = false;
    		getAccount.execute();
    	}
    	
    	jumpRunnable = new Runnable() {
			
			@Override
			public void run() {
				jump();
			}
		};
		
		handler = new Handler();
		
		csDone = false;
    	configSync.execute();
    	
    	startTime = System.currentTimeMillis();
    }
    
    boolean csDone = true, gaDone = true;
    	 
	private void jump() {
		// Keeps a delayed jump from opening the home screen after back has already closed the
		// splash.
		if(!isFinishing()){
			Intent intent = new Intent(SplashScreenActivity.this , LimoHomeActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(configSync != null && configSync.isRunning()){
			configSync.cancel(true);
			configSync = null;
		}
		
		if(getAccount != null && getAccount.isRunning()){
			getAccount.cancel(true);
			getAccount = null;
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void onPreExecute(CustomAsyncTask cat) {}
	
	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {}
	
	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		
		if(cat instanceof ConfigSync){
			csDone = true;
			
		}
		
		if(cat instanceof GetAccount){
			if(((GetAccount) cat).isSuccess())
				PrefsManager.setUserLoggedIn(this, account);
			gaDone = true;
		}
		
		if(csDone && gaDone){
			
			long current = System.currentTimeMillis();
			// Negative while the minimum display has not elapsed: both tasks done 500 ms after
			// start gives 500 - 2000 = -1500, so the jump is posted 1500 ms later; done at 2500 ms
			// gives 500 and jumps at once.
			long left = current - startTime - SPLASH_TIME;
			
			if(left >= 0)
				jump();
			else {
				handler.postDelayed(jumpRunnable, Math.abs(left));
			}
		}
	}
	
	@Override
	public void onCancelled(CustomAsyncTask cat) {}

}

package com.ixtenia.limoanywherenew.logic;

/**
 * Receives the UI thread callbacks of a CustomAsyncTask. Implementers tell the tasks apart with
 * instanceof or by comparing them with the task they started.
 */
public interface CustomAsyncTaskAssistant {

	public void onPreExecute(CustomAsyncTask cat);

	public void onProgressUpdate(CustomAsyncTask cat);

	public void onPostExecute(CustomAsyncTask cat);

	public void onCancelled(CustomAsyncTask cat);
}

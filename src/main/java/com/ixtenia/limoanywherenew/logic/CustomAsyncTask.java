package com.ixtenia.limoanywherenew.logic;

import android.os.AsyncTask;

/**
 * AsyncTask that reports each step to its CustomAsyncTaskAssistant. Subclasses do their work in
 * doInBackground and end it with super.doInBackground, which marks the work as finished.
 */
public class CustomAsyncTask extends AsyncTask<Void, Void, Void> {

	private CustomAsyncTaskAssistant assistant;

	private boolean running;
	private boolean finished;

	public CustomAsyncTask(CustomAsyncTaskAssistant assistant) {
		this.assistant = assistant;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		assistant.onPreExecute(this);
	}

	@Override
	protected Void doInBackground(Void... params) {
		finished = true;
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		assistant.onProgressUpdate(this);
	}

	/**
	 * running is cleared before the assistant is called, so the assistant already sees this
	 * task as stopped.
	 */
	@Override
	protected void onPostExecute(Void result) {
		running = false;
		assistant.onPostExecute(this);
	}

	@Override
	protected void onCancelled() {
		running = false;
		assistant.onCancelled(this);
	}

	/**
	 * True from onPreExecute until the task has finished or been cancelled.
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * True once the subclass has called super.doInBackground.
	 */
	public boolean doInBackgroundFinished() {
		return finished;
	}
}

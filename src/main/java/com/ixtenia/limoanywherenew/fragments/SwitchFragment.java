package com.ixtenia.limoanywherenew.fragments;

import android.app.Fragment;

/**
 * Abstract class that represents the needed operations of every inflatable fragment.
 */
public abstract class SwitchFragment extends Fragment {

	
	/**
	 * Called whenever the user is to return to the previous fragment on the stack
	 */
	public abstract void onSwitchingBack();
	
	/**
	 * Called whenever the user is moving forward in the stack
	 */
	public abstract void onMovingForward();
	
	/**
	 * Gets the title of the fragment. This is used for when the user is changing fragment
	 * and the header must change along with it we get the switching fragment's title.
	 * @return the title
	 */
	public abstract String getTitle();
	
	/**
	 * Performs the action specified by the right text button. This will be done only if
	 * the right view of the header is of type text. Otherwise, the right view will be a drawable image and it's
	 * listener will be set from within the activity
	 */
	public abstract void performHeaderRightTextAction();
	
	/**
	 * Gets the text contained in the right button of the header. This will be done only if
	 * the right view of the header is of type text. If it's of type image, this must return
	 * null.
	 * @return the text of the right header button, or null
	 */
	public abstract String getHeaderRightText();
}

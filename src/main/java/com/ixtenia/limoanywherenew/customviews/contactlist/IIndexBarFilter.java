/*
 * Declares a single callback that receives a y position, height and tag.
 */
package com.ixtenia.limoanywherenew.customviews.contactlist;

public interface IIndexBarFilter {
	
	public abstract void filterList(float y, int height, String tag);
	
}

/*
 * Forwards each header call to the IxteniaHeader passed to initialize; every other method
 * dereferences that field, so initialize must run first.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.graphics.drawable.Drawable;

public class IxteniaHeaderAdapter {
	
	private IxteniaHeader header;
	
	public void setRightTextAction(String rightActionText) {
		header.setRightTextAction(rightActionText);
	}

	public void setRightTextAction(int rightActionTextRes) {
		header.setRightTextAction(rightActionTextRes);
	}

	public void setTitle(String title) {
		header.setTitle(title);
	}

	public void showProgressBar(boolean show) {
		header.showProgressBar(show);
	}
	
	public void setTitle(int titleRes) {
		header.setTitle(titleRes);
	}
	
	public void setLeftIcon(int iconRes) {
		header.setLeftIcon(iconRes);
	}
	
	public void setLeftIcon(Drawable drawable) {
		header.setLeftIcon(drawable);
	}
	
	public void setRightDrawable(int iconRes) {
		header.setRightDrawable(iconRes);
	}
	
	/**
	 * Passing another header redirects all later calls, and the previous view is no longer
	 * updated.
	 */
	public void initialize(IxteniaHeader header) {
		this.header = header;
	}

}

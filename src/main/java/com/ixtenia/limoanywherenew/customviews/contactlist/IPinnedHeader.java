package com.ixtenia.limoanywherenew.customviews.contactlist;

import android.view.View;

/**
 * Implemented by adapters that provide a pinned-header view.
 */
public interface IPinnedHeader {

	/**
	 * State codes returned by getPinnedHeaderState. Callers compare against these values, so each
	 * must stay distinct.
	 */
	static final int PINNED_HEADER_GONE = 0;

	static final int PINNED_HEADER_VISIBLE = 1;

	static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Get the current state of pinned-header view.
	 * @param position First visible ListView item position
	 * @return State of pinned-header view.
	 */
	int getPinnedHeaderState(int position);

	/**
	 * Configure pinned-header view. You can set some contents (such as
	 * header title) here.
	 * @param header Pinned header view.
	 * @param position First visible ListView item position.
	 */
	void configurePinnedHeader(View header, int position);
}

package com.ixtenia.limoanywherenew.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Left drawer for an activity. The behind view is added to the window's decor view beneath the
 * activity's content, so the activity finds its views with findViewById. Opening slides the content
 * to the right until only a strip of the given size (in px) stays visible at the left edge.
 */
public class SimpleSideDrawer {

	private static final int DURATION = 250;

	private Activity activity;
	private int size;

	private View content;
	private View behind;
	private boolean closed = true;

	public SimpleSideDrawer(Activity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	/**
	 * Must be called after setContentView, which puts the content into the decor view.
	 */
	public View setLeftBehindContentView(int layoutResId) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.rightMargin = size;
		behind = activity.getLayoutInflater().inflate(layoutResId, decor, false);
		// Hidden while closed, so it neither shows through the content nor takes touches.
		behind.setVisibility(View.INVISIBLE);
		decor.addView(behind, 0, params);
		return behind;
	}

	public void toggleLeftDrawer() {
		if (closed) openLeftSide();
		else closeLeftSide();
	}

	public boolean isClosed() {
		return closed;
	}

	private void openLeftSide() {
		closed = false;
		behind.setVisibility(View.VISIBLE);
		content.animate().translationX(content.getWidth() - size).setDuration(DURATION).setListener(null);
	}

	public void closeLeftSide() {
		closed = true;
		content.animate().translationX(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A drawer opened again during the slide stays visible.
				if (closed) behind.setVisibility(View.INVISIBLE);
			}
		});
	}
}

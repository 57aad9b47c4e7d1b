/*
 * An overlay panel that fades and slides in and out around content declared inside it in XML. init
 * inflates the drawer frame as the first child and wires a close button and a swipe-down gesture
 * on the panel. onLayout then moves every other child into the inner container. open and close set
 * the opened flag at once and run a 300 ms fade while the inner container slides 100 px; only
 * close hides the panel, when its fade ends.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtenia.inglimo.R;

public class CustomSlidingDrawer extends RelativeLayout {
	
	View closeView;
	
	private boolean opened;

	public CustomSlidingDrawer(Context context) {
		super(context);
		
		init();
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_sliding_drawer, this, true);
		
		findViewById(R.id.csd_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		// Swipe-down-to-close: a move that stays within 50 px horizontally of the press and is
		// more than 100 px below it closes an open drawer. For example, a press at (200, 300) and
		// a move to (210, 420) give a drift of 10 < 50 and 300 + 100 < 420, so close runs.
		findViewById(R.id.csd).setOnTouchListener(new OnTouchListener() {

			float oldTouchValueX = 0;
			float oldTouchValueY = 0;
			private final int SWIPE_X = 50;
			private final int SWIPE_Y = 100;

			@Override
			public boolean onTouch(View v, MotionEvent touchevent) {
				switch (touchevent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					oldTouchValueX = touchevent.getX();
					oldTouchValueY = touchevent.getY();
					break;
				}
				case MotionEvent.ACTION_UP: {
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					float currentX = touchevent.getX();
					float currentY = touchevent.getY();

					if (Math.abs(currentX - oldTouchValueX) < SWIPE_X) {
						if (oldTouchValueY + SWIPE_Y < currentY) {
							if (opened) close();
							break;
						}
					} else {
						// Wide sideways drift moves the stored origin to (-50, -100), which turns
						// off closing for the rest of the gesture. A later move at (260, 500)
						// gives |260 + 50| = 310, not under 50, so the origin resets again; only a
						// new press restores it.
						oldTouchValueX = -SWIPE_X;
						oldTouchValueY = -SWIPE_Y;
					}
					break;
				}
				}
				// Returning true, including for ACTION_DOWN, keeps the later MOVE events of the
				// same gesture coming to this listener.
				return true;
			}
		});
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Child 0 is the drawer layout inflated in init and must stay in place. Later children are
		// moved into csd_container, each in turn from index 1.
		for (int i=1; i<getChildCount();) {
		    // i is never incremented: removing the child at index 1 shifts the next child into
		    // that slot, and the loop stops when only child 0 is left.
		    View v = getChildAt(i);
		    removeView(v);
			((LinearLayout)findViewById(R.id.csd_container)).addView(v);
		}
	}

	/**
	 * Open drawer.
	 */
	public void open() {
		opened = true;

		Animation animation;

		animation = new AlphaAnimation(0, 1);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				findViewById(R.id.csd).setVisibility(View.VISIBLE);

				Animation anim;
				anim = new TranslateAnimation(0, 0, 100, 0);
				anim.setDuration(300);
				findViewById(R.id.csd_container).clearAnimation();
				findViewById(R.id.csd_container).setAnimation(anim);
				findViewById(R.id.csd_container).animate();
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}
		});

		findViewById(R.id.csd).clearAnimation();
		findViewById(R.id.csd).setAnimation(animation);
		findViewById(R.id.csd).setVisibility(View.VISIBLE);
		findViewById(R.id.csd).animate();
	}

	/**
	 * Close drawer.
	 */
	public void close() {
		opened = false;

		Animation animation;

		animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				Animation anim;
				anim = new TranslateAnimation(0, 0, 0, 100);
				anim.setDuration(300);
				findViewById(R.id.csd_container).clearAnimation();
				findViewById(R.id.csd_container).setAnimation(anim);
				findViewById(R.id.csd_container).animate();
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// The fade does not keep its end state, so the panel is set GONE here to stay
				// hidden once the fade is over.
				findViewById(R.id.csd).setVisibility(View.GONE);
			}
		});

		findViewById(R.id.csd).clearAnimation();
		findViewById(R.id.csd).setAnimation(animation);
		findViewById(R.id.csd).animate();
	}

	public boolean isOpened() {
		// Reflects the last open or close call, not whether its animation has finished.
		return opened;
	}
	
}

/*
 * Extends EditText with a fixed font, background and vertical centring, plus an optional clear
 * button turned on by the clear_button XML attribute. With the button on, ClearTextWacher shows a
 * clear icon while there is text and restores the starting drawables when the text is empty. A
 * touch listener clears the text when the icon area is tapped. showWrongValueIcon puts an error
 * icon in that slot until the next edit, when LimoTextWacher removes it and restores the
 * clear-button behaviour.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixtenia.inglimo.R;

@SuppressLint("ClickableViewAccessibility")
public class SimpleEditText extends EditText {
	
	private static final String TAG = "SimpleEditText";
	
	/**
	 * True while a LimoTextWacher is registered, so repeated error calls do not stack watchers.
	 */
	private boolean hasTextChangeListener = false;
	private boolean clearButton = false;
	/**
	 * Prevents a second touch listener when addClearButton runs again after an error is cleared.
	 */
	private boolean listenerSet = false;
	/**
	 * Icon width in pixels, used to size the tap area on the right.
	 */
	private int clearButtonWidth;
	
	/**
	 * Compound drawables captured before any clear icon is set; they are restored whenever the
	 * text becomes empty.
	 */
	private Drawable[] drawables;
	
	public SimpleEditText(Context context) {
		super(context);
		init();
	}
	
	public SimpleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleEditText, 0, 0);
		
		try {
			// If the clear_button attribute is absent or cannot be read, clearButton stays false.
			clearButton = a.getBoolean(R.styleable.SimpleEditText_clear_button, false);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			a.recycle();
		}
		
		init();
	}
	
	public SimpleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleEditText, 0, 0);
		
		try {
			// Reads the attribute with no default style, the same way as the two-argument
			// constructor.
			clearButton = a.getBoolean(R.styleable.SimpleEditText_clear_button, false);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			a.recycle();
		}
		
		init();
	}
	
	private void init() {
		setTypeface(Typeface.DEFAULT);
		setBackgroundResource(R.drawable.simple_edit_text_background);
		setEms(10);
		setGravity(Gravity.CENTER_VERTICAL);
		
		// The one-argument constructor never reads attributes, so it always leaves clearButton
		// false.
		if(clearButton) {
			drawables = getCompoundDrawables();
			addClearButton();
		}
	}
	
	private void addClearButton() {
		clearButtonWidth = getResources().getDrawable(R.drawable.clear_edit_ico).getIntrinsicWidth();
		
		addTextChangedListener(new ClearTextWacher());
		
		if(!listenerSet) {
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP) {
						// A tap counts only on release with a right drawable present. For example,
						// with a width of 400, right padding of 60, an icon width of 40 and left
						// padding of 10, a tap counts when x is at least 290.
						if((getCompoundDrawables()[2] != null) && (event.getX() >= (getWidth() - getCompoundPaddingRight() - clearButtonWidth - getCompoundPaddingLeft()))) {
							setText("");
						}
					}
					// Returning false lets normal EditText handling, such as cursor placement and
					// focus, continue.
					return false;
				}
			});
			listenerSet = true;
		}
	}
	
	public void showWrongValueIcon() {
		// The error icon replaces whatever occupies the right slot, including the clear icon.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.error_edit_ico, 0);
		if(!hasTextChangeListener) {
			hasTextChangeListener = true;
			addTextChangedListener(new LimoTextWacher());
		}
		invalidate();
		requestFocus();
	}
	
	private class LimoTextWacher implements TextWatcher {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Runs on the first edit after an error: it removes the icon, unregisters this watcher
			// and, when enabled, reinstalls the clear button.
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			removeTextChangedListener(this);
			hasTextChangeListener = false;
			if(clearButton) {
				addClearButton();
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	}
	
	private class ClearTextWacher implements TextWatcher {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty or null text restores the drawables captured in init, so the clear icon
			// disappears once there is nothing to clear.
			if(s == null || s.length() <= 0) {
				setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear_edit_ico, 0);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {}
	}
}

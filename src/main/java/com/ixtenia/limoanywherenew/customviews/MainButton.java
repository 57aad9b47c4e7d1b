/*
 * A button-like layout whose label and background come from XML attributes or setters. The
 * attribute constructor sets the background and reads the text before init, which inflates the
 * label view and copies the stored text into it. The setText overloads later update the field and
 * the label together.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenia.inglimo.R;

public class MainButton extends RelativeLayout {
	
	private static final String TAG = "MainButton";
	
	private String buttonText;
	private int background;

	public MainButton(Context context) {
		super(context);
		init();
	}
	
	public MainButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The text and the background are read by their styleable index, which R.java fixes.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MainButton, 0, 0);
		try {
			buttonText = ta.getString(R.styleable.MainButton_button_text);
			// -1 marks a missing background attribute, which selects the default selector
			// drawable; the one-argument constructor sets no background at all.
			background = ta.getResourceId(R.styleable.MainButton_background, -1);
			if (background != -1) setBackgroundResource(background);
			else setBackgroundResource(R.drawable.main_button_selector);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			ta.recycle();
		}

        init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_button, this, true);
        
        // The text is applied after inflation because setText looks up the inflated label by id; a
        // missing text attribute leaves buttonText null here.
        setText();
	}
	
	public void setText(String text) {
		this.buttonText = text;
		setText();
	}
	
	public void setText(int textRes) {
		this.buttonText = getContext().getString(textRes);
		setText();
	}
	
	private void setText() {
		((TextView)findViewById(R.id.main_button_text)).setText(buttonText);
	}

	public void setFont(Typeface font) {
		((TextView)findViewById(R.id.main_button_text)).setTypeface(font);
	}
	
}

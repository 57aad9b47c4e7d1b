/*
 * Builds the header from XML attributes or setter calls and keeps the fields and views in step.
 * The attribute constructor reads the title, the right-action flag and text, and the left icon
 * before init, because init uses them. init inflates the layout, falls back to the company name
 * for an empty title, fills the views and wires both click forwards. setRightTextAction and
 * setRightDrawable both write the same right text view, so the order of those calls matters.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.util.DynamicUtil;
import com.ixtenia.limoanywherenew.util.StringUtil;

/**
 * Header bar with a title, a left icon and an optional right text. Clicks are passed to the
 * hosting Context only when it implements IxteniaHeaderActions; otherwise they are ignored.
 */
public class IxteniaHeader extends RelativeLayout {

	private static final String TAG = "IxteniaHeader";

	private String title;
	private boolean hasRightAction;
	private String rightActionText;

	private int leftIconRes;

	public IxteniaHeader(Context context) {
		super(context);
		init();
	}

	public IxteniaHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read by their styleable index, which R.java fixes. Reordering the
		// styleable's attributes changes what each read returns.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IxteniaHeader, 0, 0);
		try {
			title = ta.getString(R.styleable.IxteniaHeader_title);

			// The right text is read only when the flag is true, so a text given without
			// has_right_action stays null and the right view is hidden.
			hasRightAction = ta.getBoolean(R.styleable.IxteniaHeader_has_right_action, false);
			if (hasRightAction) {
				rightActionText = ta.getString(R.styleable.IxteniaHeader_right_action_text);
			}

			leftIconRes = ta.getResourceId(R.styleable.IxteniaHeader_left_icon, android.R.drawable.ic_menu_sort_by_size);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			ta.recycle();
		}

		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ixtenia_header, this, true);

		// The fallback runs before setUpView, so the title view shows the company name whenever no
		// title attribute is given, as with the one-argument constructor.
		if (StringUtil.isStringEmpty(title)) title = DynamicUtil.getCompanyName(getContext());

		setUpView();
		setUpListeners();
	}

	private void setUpView() {
		// set title
		setTitle();
		// show right action if there is one
		if (hasRightAction && !StringUtil.isStringEmpty(rightActionText)) {
			findViewById(R.id.lh_right_text).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.lh_right_text)).setText(rightActionText);
		}
		else findViewById(R.id.lh_right_text).setVisibility(View.GONE);
		// set left icon
		try {
			((ImageButton)findViewById(R.id.lh_left_icon)).setImageResource(leftIconRes);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void setUpListeners() {
		findViewById(R.id.lh_left_icon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getContext() instanceof IxteniaHeaderActions) {
					((IxteniaHeaderActions)getContext()).leftIconClicked();
				}
			}
		});

		findViewById(R.id.lh_right_text).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getContext() instanceof IxteniaHeaderActions) {
					((IxteniaHeaderActions)getContext()).rightTextClicked();
				}

			}
		});
	}

	public void setRightTextAction(String rightActionText) {
		this.rightActionText = rightActionText;
		setRightTextAction();
	}

	public void setRightTextAction(int rightActionTextRes) {
		this.rightActionText = getContext().getString(rightActionTextRes);
		setRightTextAction();
	}

	private void setRightTextAction() {
		// Non-empty text clears any compound drawable. setRightDrawable followed by
		// setRightTextAction("Save") shows only the text, while the reverse order keeps both.
		// Empty or null text hides the view.
		hasRightAction = !StringUtil.isStringEmpty(rightActionText);
		if (hasRightAction) {
			((TextView)findViewById(R.id.lh_right_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			findViewById(R.id.lh_right_text).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.lh_right_text).setVisibility(View.GONE);
		((TextView)findViewById(R.id.lh_right_text)).setText(rightActionText);
	}

	public void setRightDrawable(int iconRes){
		try{
			((TextView)findViewById(R.id.lh_right_text)).setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
			hasRightAction = true;
			findViewById(R.id.lh_right_text).setVisibility(View.VISIBLE);
		}catch(Exception e){
			Log.d(TAG, e.toString());
			hasRightAction = false;
		}

	}

	public void setLeftIcon(int iconRes) {
		((ImageView)findViewById(R.id.lh_left_icon)).setImageResource(iconRes);
	}

	public void setLeftIcon(Drawable drawable) {
		((ImageView)findViewById(R.id.lh_left_icon)).setImageDrawable(drawable);
	}

	public void setTitle(String title) {
		this.title = title;
		setTitle();
	}

	public void setTitle(int titleRes) {
		this.title = getContext().getString(titleRes);
		setTitle();
	}

	private void setTitle() {
		// An empty title leaves the view's previous text in place, even though the field now holds
		// the empty value.
		if (!StringUtil.isStringEmpty(title)) ((TextView)findViewById(R.id.lh_title)).setText(title);
	}

	public void showProgressBar(boolean show) {
		if (show) findViewById(R.id.lh_progress_view).setVisibility(View.VISIBLE);
		else findViewById(R.id.lh_progress_view).setVisibility(View.GONE);
	}
}

/*
 * Shows a contact card filled from stored contact preferences and turns its phone and email rows
 * into actions. Construction inflates the layout, makes this view the click listener of five rows,
 * then reads eight values once from PrefsManager.Contact into fields. An empty title hides the
 * whole card; otherwise each non-empty value is written into its text view and its row is made
 * visible. onClick later reads the same fields, so taps use the values captured at construction,
 * and preference changes appear only in a new instance.
 */
package com.ixtenia.limoanywherenew.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.logic.Actions;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;

public class ContactContainer extends LinearLayout implements View.OnClickListener {
	
	String title;
	String subtitle;
	String content;
	String toll;
	String toll2;
	String phone;
	String email;
	String email2;

	public ContactContainer(Context context) {
		super(context);
		init();
	}

	public ContactContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContactContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.contact_container, this, true);
		
		findViewById(R.id.contact_toll_free_container).setOnClickListener(this);
		findViewById(R.id.contact_toll_free_container2).setOnClickListener(this);
		findViewById(R.id.contact_office_phone_container).setOnClickListener(this);
		findViewById(R.id.contact_email_container).setOnClickListener(this);
		findViewById(R.id.contact_email_container2).setOnClickListener(this);
		
		// setupView must run after inflation because it looks up the inflated text views and rows
		// by id.
		setupView();
	}

	private void setupView() {
		title = PrefsManager.Contact.getTitle(getContext());
		subtitle = PrefsManager.Contact.getSubtitle(getContext());
		content = PrefsManager.Contact.getContent(getContext());
		toll = PrefsManager.Contact.getTollFree(getContext());
		toll2 = PrefsManager.Contact.getTollFree2(getContext());
		phone = PrefsManager.Contact.getOfficePhone(getContext());
		email = PrefsManager.Contact.getEmail1(getContext());
		email2 = PrefsManager.Contact.getEmail2(getContext());

		// The card is hidden even when phone or email values exist; none of them is written, and a
		// GONE view receives no clicks, so onClick never fires.
		if (StringUtil.isStringEmpty(title)) {
			setVisibility(View.GONE);
		} else {
			// View.NO_ID means there is no container to reveal, so the title's visibility is left
			// as the layout sets it.
			setText(R.id.contact_title, title, View.NO_ID);

			// The subtitle has no separate row, so its own id is passed as the view to reveal.
			if (!StringUtil.isStringEmpty(subtitle)) setText(R.id.contact_subtitle, subtitle, R.id.contact_subtitle);

			if (!StringUtil.isStringEmpty(content)) setText(R.id.contact_text, content, R.id.contact_text_container);

			if (!StringUtil.isStringEmpty(toll)) setText(R.id.contact_toll_free_number, toll, R.id.contact_toll_free_container);

			if (!StringUtil.isStringEmpty(toll2)) setText(R.id.contact_toll_free_number2, toll2, R.id.contact_toll_free_container2);

			if (!StringUtil.isStringEmpty(phone)) setText(R.id.contact_office_phone, phone, R.id.contact_office_phone_container);

			if (!StringUtil.isStringEmpty(email)) setText(R.id.contact_email, email, R.id.contact_email_container);

			if (!StringUtil.isStringEmpty(email2)) setText(R.id.contact_email2, email2, R.id.contact_email_container2);
		}
	}
	
	/**
	 * Any container id above View.NO_ID is made VISIBLE; View.NO_ID skips the visibility change.
	 */
	private void setText(int textView, String text, int container) {
		((TextView)findViewById(textView)).setText(text);
		if (container > View.NO_ID) findViewById(container).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to the field that setupView read for that row; any other id falls to
		// the default and does nothing.
		switch (v.getId()) {
		case R.id.contact_toll_free_container:
			Actions.callNumber(getContext(), toll);
			break;

		case R.id.contact_toll_free_container2:
			Actions.callNumber(getContext(), toll2);
			break;
			
		case R.id.contact_office_phone_container:
			Actions.callNumber(getContext(), phone);
			break;

		case R.id.contact_email_container:
			// sendEmail takes a list of recipients, so the single address goes into a one-element
			// array; the three remaining arguments are passed as null.
			String[] emailArray = {email};
			Actions.sendEmail(getContext(), emailArray, null, null, null);
			break;
			
		case R.id.contact_email_container2:
			String[] emailArray2 = {email2};
			Actions.sendEmail(getContext(), emailArray2, null, null, null);
			break;
			
		default: break;
		}
	}

}

package com.ixtenia.limoanywherenew.customviews.contactlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical bar with the section letters of a PinnedHeaderListView, spread evenly over its height.
 * Touching or dragging along it makes the list jump to the touched letter's section.
 */
public class IndexBarView extends View {

	private PinnedHeaderListView listView;
	private ArrayList<String> listItems;
	private ArrayList<Integer> listSectionPos;

	private Paint paint;
	/**
	 * Section last passed to the list during the current touch, or -1.
	 */
	private int selectedSection = -1;

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Same lists as the adapter's: the letters are items.get(sectionPositions.get(i)).
	 */
	public void setData(PinnedHeaderListView listView, ArrayList<String> items, ArrayList<Integer> sectionPositions) {
		this.listView = listView;
		this.listItems = items;
		this.listSectionPos = sectionPositions;
		invalidate();
	}

	private int getSectionCount() {
		return listItems == null || listSectionPos == null ? 0 : listSectionPos.size();
	}

	private float getSectionHeight() {
		return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / getSectionCount();
	}

	private String getSectionLetter(int section) {
		return listItems.get(listSectionPos.get(section));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = getSectionCount();
		if(count == 0) {
			return;
		}

		float sectionHeight = getSectionHeight();
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		paint.setTextSize(Math.min(sectionHeight, contentWidth) * 0.7f);

		float x = getPaddingLeft() + contentWidth / 2f;
		// Centres each letter vertically in its slot.
		float baselineOffset = (sectionHeight - paint.ascent() - paint.descent()) / 2;
		for(int i = 0; i < count; i++) {
			canvas.drawText(getSectionLetter(i), x, getPaddingTop() + i * sectionHeight + baselineOffset, paint);
		}
	}

	/**
	 * Passes the letter at y to the list, once for each section reached. A y beyond the bar
	 * counts as its first or last section.
	 */
	private void filterListItem(float y) {
		int count = getSectionCount();
		if(count == 0 || listView == null || getHeight() <= 0) {
			return;
		}

		int section = (int) ((y - getPaddingTop()) / getSectionHeight());
		section = Math.max(0, Math.min(count - 1, section));
		if(section != selectedSection) {
			selectedSection = section;
			listView.filterList(y, getHeight(), getSectionLetter(section));
		}
	}

	/**
	 * PinnedHeaderListView hands on, in the bar's coordinates, only the touches that start within
	 * the bar, and each of them until it ends.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selectedSection = -1;
			filterListItem(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			filterListItem(ev.getY());
			break;
		default:
			break;
		}
		return true;
	}
}

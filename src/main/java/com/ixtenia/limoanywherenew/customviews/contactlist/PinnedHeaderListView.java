package com.ixtenia.limoanywherenew.customviews.contactlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;

/**
 * ListView that draws three extra views over its rows: a pinned header with the current section
 * (configured by an IPinnedHeader adapter), an index bar along the right edge, and a preview of
 * the touched index letter in the middle. The extra views are not children of the list; they are
 * measured, laid out and drawn here, so they must be inflated with this list as their parent to
 * get layout params.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

	private IPinnedHeader pinnedHeaderAdapter;

	private View pinnedHeaderView;
	private boolean pinnedHeaderVisible;

	private IndexBarView indexBarView;
	private boolean indexBarVisible = true;
	/**
	 * True from a touch down on the index bar until the touch ends.
	 */
	private boolean indexBarTouched;

	private View previewView;
	private TextView previewTextView;
	private boolean previewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedHeaderAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
		super.setAdapter(adapter);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		// A fading edge would be drawn over the pinned header.
		if(view != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setIndexBarView(IndexBarView indexBarView) {
		this.indexBarView = indexBarView;
		requestLayout();
	}

	/**
	 * The view shows the touched index letter. It is either a TextView itself or holds one with
	 * the id preview_view.
	 */
	public void setPreviewView(View view) {
		previewView = view;
		previewTextView = null;
		if(view instanceof TextView) {
			previewTextView = (TextView) view;
		} else if(view != null) {
			previewTextView = (TextView) view.findViewById(R.id.preview_view);
		}
		requestLayout();
	}

	public void setIndexBarVisibility(boolean visible) {
		indexBarVisible = visible;
		if(!visible) {
			indexBarTouched = false;
			previewVisible = false;
		}
		invalidate();
	}

	/**
	 * Shows, hides or pushes up the pinned header for the first visible item. Called by the
	 * adapter while the list scrolls.
	 */
	public void configureHeaderView(int position) {
		if(pinnedHeaderView == null || pinnedHeaderAdapter == null) {
			return;
		}

		switch (pinnedHeaderAdapter.getPinnedHeaderState(position)) {
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, position);
			layoutPinnedHeader(0);
			pinnedHeaderVisible = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if(firstView == null) {
				pinnedHeaderVisible = false;
				break;
			}
			// The header moves up with the bottom of the last row of its section.
			int headerHeight = pinnedHeaderView.getMeasuredHeight();
			int bottom = firstView.getBottom();
			int top = bottom < headerHeight ? bottom - headerHeight : 0;
			pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, position);
			layoutPinnedHeader(top);
			pinnedHeaderVisible = true;
			break;
		default:
			pinnedHeaderVisible = false;
			break;
		}
		invalidate();
	}

	private void layoutPinnedHeader(int top) {
		if(pinnedHeaderView.getTop() != top) {
			pinnedHeaderView.layout(0, top, pinnedHeaderView.getMeasuredWidth(), top + pinnedHeaderView.getMeasuredHeight());
		}
	}

	private void layoutPreview() {
		int left = (getMeasuredWidth() - previewView.getMeasuredWidth()) / 2;
		int top = (getMeasuredHeight() - previewView.getMeasuredHeight()) / 2;
		previewView.layout(left, top, left + previewView.getMeasuredWidth(), top + previewView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(pinnedHeaderView != null) {
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
		if(indexBarView != null) {
			measureChild(indexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if(previewView != null) {
			measureChild(previewView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if(pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
		if(indexBarView != null) {
			int right = getMeasuredWidth();
			indexBarView.layout(right - indexBarView.getMeasuredWidth(), 0, right, indexBarView.getMeasuredHeight());
		}
		if(previewView != null) {
			layoutPreview();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if(pinnedHeaderView != null && pinnedHeaderVisible) {
			drawOverlay(canvas, pinnedHeaderView);
		}
		if(indexBarView != null && indexBarVisible) {
			drawOverlay(canvas, indexBarView);
		}
		if(previewView != null && previewVisible) {
			drawOverlay(canvas, previewView);
		}
	}

	/**
	 * Draws a view that is not a child of the list at its laid out position.
	 */
	private void drawOverlay(Canvas canvas, View view) {
		canvas.save();
		canvas.translate(view.getLeft(), view.getTop());
		view.draw(canvas);
		canvas.restore();
	}

	private boolean isInIndexBar(float x, float y) {
		return indexBarView != null && indexBarVisible
				&& x >= indexBarView.getLeft() && x < indexBarView.getRight()
				&& y >= indexBarView.getTop() && y < indexBarView.getBottom();
	}

	/**
	 * A touch that starts on the index bar is taken from the rows below it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInIndexBar(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The index bar gets the touches first, in its own coordinates. While it handles a touch the
	 * list does not scroll.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if(action == MotionEvent.ACTION_DOWN) {
			indexBarTouched = isInIndexBar(ev.getX(), ev.getY());
		}

		if(indexBarTouched && indexBarView != null) {
			MotionEvent indexBarEvent = MotionEvent.obtain(ev);
			indexBarEvent.offsetLocation(-indexBarView.getLeft(), -indexBarView.getTop());
			indexBarView.onTouchEvent(indexBarEvent);
			indexBarEvent.recycle();

			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				indexBarTouched = false;
				previewVisible = false;
				invalidate();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	//	 ------------------------------------------------------------
	//	 IIndexBarFilter methods
	//	 ------------------------------------------------------------

	/**
	 * Jumps to the section whose letter is tag and shows the letter in the preview until the
	 * touch ends. y and height are the touch position on the index bar and the bar's height.
	 */
	@Override
	public void filterList(float y, int height, String tag) {
		ListAdapter adapter = getAdapter();
		if(adapter == null || tag == null) {
			return;
		}

		// Section letters come before the names of their section, so the first match is the
		// section row.
		int count = adapter.getCount();
		for(int i = 0; i < count; i++) {
			if(tag.equals(adapter.getItem(i))) {
				setSelection(i);
				break;
			}
		}

		if(previewView != null && indexBarTouched) {
			if(previewTextView != null) {
				previewTextView.setText(tag);
				// The preview is not a child, so it is measured again here for the new text.
				measureChild(previewView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
				layoutPreview();
			}
			previewVisible = true;
		}
		invalidate();
	}
}

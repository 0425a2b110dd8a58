package com.xm.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.vju.R;

import java.util.Date;

/**
 * A ListView with a pull-to-refresh header row (so data rows start at position 1). Pulling the
 * list down past the header and letting go refreshes it.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header; PULL_TO_REFRESH and RELEASE_TO_REFRESH follow the finger; REFRESHING
	 * shows the header in full until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header follows a third of the finger's way. */
	private static final int RATIO = 3;

	private final LinearLayout headView;
	private final ProgressBar progressBar;
	private final TextView tipsTextview;
	private final TextView lastUpdatedTextView;
	private final int headContentHeight;

	private int state = DONE;
	/** Where the pull started, or -1 while no pull is under way. */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_head, this, false);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured before any layout so its height is known. That height is how far the header is
		// pushed above the top while hidden.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// Not selectable, and the list counts it as position 0.
		addHeaderView(headView, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * This list has no load-more footer: only pull-to-refresh is offered.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
	}

	/**
	 * Hides the header again and shows the time of this refresh.
	 */
	public void onRefreshComplete() {
		setState(DONE);
		lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ DateFormat.format("yyyy-MM-dd kk:mm", new Date()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A pull begins only while the first row is in view. MOVE can begin it too, because
			// DOWN may arrive before the list reaches the top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// For example, a finger 300 px down moves the header 100 px; with a 60 px header
				// that is past its height, so letting go refreshes.
				int pulled = (int) ((ev.getY() - startY) / RATIO);
				if (pulled <= 0) {
					setState(DONE);
				} else {
					setState(pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// Padding runs from -height (hidden) through 0 (fully shown) and beyond as the
					// pull goes on.
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the full height refreshes; a shorter pull springs back. While
			// REFRESHING neither branch runs, so the header stays until onRefreshComplete.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		// The event is always passed on, so the list still scrolls as usual.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
			tipsTextview.setText(R.string.p2refresh_doing_head_refresh);
		} else if (state == RELEASE_TO_REFRESH) {
			tipsTextview.setText(R.string.p2refresh_release_refresh);
		} else {
			tipsTextview.setText(R.string.p2refresh_pull_to_refresh);
			if (state == DONE) {
				headView.setPadding(0, -headContentHeight, 0, 0);
			}
		}
	}
}

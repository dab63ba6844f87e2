/*
 * Extends the platform scroll view so each scroll change is forwarded after the normal handling.
 * The listener gets only the change since the last position; moving from y 100 to y 140 passes
 * deltaY 40. A hosting context that implements ScrollViewListener gets the raw new and old
 * positions along with the view.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling: to the listener set on it, and to its screen when that
 * is a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int deltaX, int deltaY);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so both receivers see the view already at its new position.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null)
			mOnScrollChangedListener.onScrollChanged(l - oldl, t - oldt);
		if (getContext() instanceof ScrollViewListener)
			((ScrollViewListener) getContext()).onScrollChanged(this, l, t, oldl, oldt);
	}
}

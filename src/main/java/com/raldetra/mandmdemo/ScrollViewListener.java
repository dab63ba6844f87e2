package com.raldetra.mandmdemo;

/** A screen that follows the scrolling of the ObservableScrollView it shows. */
public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}

/*
 * Wraps an indeterminate spinner that is added to the given RelativeLayout at construction,
 * centred at its natural size. show and gone only toggle its visibility, and gone takes it out of
 * layout instead of leaving a blank space.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinner made in code and centred in the given layout. It starts hidden.
 */
public class ProgressBar_DynamicHandling {

	ProgressBar progressBar;

	public ProgressBar_DynamicHandling(Context context, RelativeLayout parent) {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		parent.addView(progressBar, params);
		gone();
	}

	public void show() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void gone() {
		progressBar.setVisibility(View.GONE);
	}
}

/*
 * Stand-in for YouTubePlayerView of the YouTube Android Player API (a jar that no package registry
 * serves): the app only declares a field of this type, so a plain view is enough.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.view.View;

public class YouTubePlayerView extends View {

	public YouTubePlayerView(Context context) {
		super(context);
	}
}

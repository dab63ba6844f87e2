package com.raldetra.mandmdemo;

import android.webkit.JavascriptInterface;

import java.util.Observable;

/**
 * Bridge for a WebView's JavaScript: a page hands its HTML to setHtml, and the observers get it.
 */
public class HtmlJSInterface extends Observable {

	@JavascriptInterface
	public void setHtml(String html) {
		setChanged();
		notifyObservers(html);
	}
}

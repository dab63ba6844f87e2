package com.raldetra.mandmdemo;

/** Told when a MessageOps request has finished, whatever its outcome. */
public interface OnServiceFinishListener {

	void onServiceFinish();
}

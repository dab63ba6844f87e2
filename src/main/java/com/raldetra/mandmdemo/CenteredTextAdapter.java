package com.raldetra.mandmdemo;

import android.content.Context;

import java.util.ArrayList;

/** A MenuAdapter whose rows are added after it is made. */
public class CenteredTextAdapter extends MenuAdapter {

	public CenteredTextAdapter(Context context, int resource, ArrayList<MenuModel> objects) {
		super(context, resource, objects);
	}
}

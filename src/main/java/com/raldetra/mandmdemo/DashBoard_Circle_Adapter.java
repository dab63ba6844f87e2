package com.raldetra.mandmdemo;

import android.content.Context;

import java.util.ArrayList;

/** Binds the dashboard items to the circle rows, with the ids of DashBoard_ListAdapter. */
public class DashBoard_Circle_Adapter extends DashBoard_ListAdapter {

	public DashBoard_Circle_Adapter(Context context, int resource, ArrayList<Dash_Model> dashboard_data) {
		super(context, resource, dashboard_data);
	}
}

package com.raldetra.mandmdemo;

import android.content.Context;

import java.util.ArrayList;

/** Binds the dashboard items to the block rows, with the ids of DashBoard_ListAdapter. */
public class DashBoard_Block_Adapter extends DashBoard_ListAdapter {

	public DashBoard_Block_Adapter(Context context, int resource, ArrayList<Dash_Model> dashboard_data) {
		super(context, resource, dashboard_data);
	}
}

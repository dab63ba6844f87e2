/*
 * Binds each Dash_Model to a grid cell inflated from the given layout, keeping a ViewHolder in the
 * view's tag so recycled cells skip the findViewById lookups. Each cell shows the model's name in
 * its text color or white, and, when an icon URL is present, the icon and button background loaded
 * by Glide.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

@SuppressWarnings({  })
public class Dashboard_Grid_TwoAdapter extends ArrayAdapter<Dash_Model> {
	private Activity mContext;
	// The same list handed to ArrayAdapter; getCount and getItem read it directly.
	ArrayList<Dash_Model> dashboard_list;
	int resource;
	public String[] heading = { "ifrhgfrs fg",
			"fgbjgfbbgfgbgg jvjvjffvjh vjjj", "fpoquejdjnm", "skssss",
			"pcuiqii", "rfosdfsgg fghtfththdegh trfhh", "ii\toio\tsddff",
			"mnsjjssjjss", "pdiwqoiw", "ioquyhin", "wijotywgudgudvjuv", "igid",
			"hfffff njjjjj mjj", "frwhior", "ekfgkjgf" };
	double  item_height;


	public Dashboard_Grid_TwoAdapter(Activity context, int resource,
			ArrayList<Dash_Model> objects) {

		super(context, resource, objects);
		this.mContext = context;
		dashboard_list = objects;
		this.resource = resource;

	}

	@Override
	public int getCount() {
		return dashboard_list.size();

	}
	@Override
	public Dash_Model getItem(int position) {
		return dashboard_list.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means a new cell to inflate and cache; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			 convertView = inflater.inflate(resource, parent, false);
			 holder = new ViewHolder();
			 holder.container=(RelativeLayout) convertView.findViewById(R.id.container);
			 holder.tv_text = (TextView) convertView.findViewById(R.id.text);
			 holder.iv_bg = (ImageView) convertView.findViewById(R.id.bg);
			 holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			 
			 
			 convertView.setTag(holder);
		}
		
		else 
		{
			holder = (ViewHolder) convertView.getTag();
			

		}
		
		Dash_Model item = this.getItem(position);
				
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; empty
		// values and the literal text "null" fall back to white.
		if (item.getText_color()!=null && item.getText_color().trim().length()>0 && !item.getText_color().equalsIgnoreCase("null")){
			 holder.tv_text.setTextColor(Color.parseColor(item.getText_color()));
		}
		else{
			 holder.tv_text.setTextColor(Color.WHITE);
		}
		holder.tv_text.setText(item.getText());
		holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);
		
		// The button background is loaded only when an icon is present; the same text checks as
		// for the color apply.
		if (item.getIcon()!=null && item.getIcon().trim().length()>0 && !item.getIcon().equalsIgnoreCase("null")){
			System.out.println("bg"+item.getButton_bg_image());
			System.out.println("icon"+item.getIcon());
			 holder.iv_icon.setVisibility(View.VISIBLE);
			 Glide.with(mContext)
						.load(item.getIcon())
						.placeholder(R.drawable.gallery)
						.into(holder.iv_icon);
			 
			 Glide.with(mContext)
				.load(item.getButton_bg_image())
				.placeholder(R.drawable.bg)
				.into(holder.iv_bg);
		}
		else{
			 holder.iv_icon.setVisibility(View.GONE);
			 // Clearing cancels any pending load, so a recycled cell does not keep the background
			 // of the row it showed before.
			 Glide.clear(holder.iv_bg);
		}
	
		return convertView;

	}

	// Caches the child views of one cell, found once at inflation.
	public static class ViewHolder {

		public RelativeLayout container;
		public TextView tv_text;
		public ImageView iv_bg;
		public ImageView iv_icon;

	}

}

/*
 * Binds a list of MenuModel entries to rows, each showing the entry's text and an icon chosen from
 * its target string. Rows are recycled through a ViewHolder kept in each view's tag. getCount and
 * getView both read menu_items, which setAdapater can swap for a new list.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuModel> {
	Context context;
	int resource;
	/**
	 * The list that is actually displayed; getCount and getView read it instead of ArrayAdapter's
	 * own copy.
	 */
	ArrayList<MenuModel> menu_items;
	/**
	 * Holder of the row bound most recently; it is reassigned on every getView call.
	 */
	ViewHolder holder;
	CallUserListener callListener;


	public MenuAdapter(Context context, int resource,
			ArrayList<MenuModel> objects) {
		super(context, resource, objects);
		this.context=context;
		this.resource=resource;
		this.menu_items=objects;
		// The empty-list message is shown only here, when the adapter is built, and not when
		// setAdapater swaps in a new list.
		if(menu_items.isEmpty()==true)
			Dashboard_CommonThings.no_item_msg(context, "No items found");
	}

	@Override
	public int getCount() {
		return menu_items.size();
	}

	@Override
	public MenuModel getItem(int pos) {
		// Returns null for every position, so row data is reached only through menu_items.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag instead.
		if(view == null)
		{
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			view=inflater.inflate(resource, parent, false);
			holder=new ViewHolder();
			holder.txView=(TextView) view.findViewById(R.id.menuText);
			holder.Menu_Icon = (ImageView) view.findViewById(R.id.menu_icons);
			
			view.setTag(holder);
		}else
		{
			holder=(ViewHolder) view.getTag();
		}
		
		
		MenuModel menu_details=menu_items.get(pos);
		holder.txView.setText(menu_details.getText());
		// The font is loaded from assets again each time a row is bound.
		Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		holder.txView.setTypeface(myFont);
		
		
		boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
		if (tabletSize) {
			// setTextSize with a bare number uses sp units, so tablet rows get 22sp text.
			holder.txView.setTextSize(22);
		}
		
		
		// Targets are compared without regard to case against AppController.app_string plus a
		// suffix. The profile and page_url_web icons each serve several targets. A target that
		// matches none of them leaves the ImageView unchanged, so a recycled row keeps its
		// previous icon.
		if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"special_profile"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.profile);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"general_profile"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.profile);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"link"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.link);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"gallery"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.gallery);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"menu"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.menu);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"html"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.page_url_web);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"message"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.message);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"contacts"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.profile);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"magazine")) 
		{
			 holder.Menu_Icon.setImageResource(R.drawable.magazine);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"file"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.files);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"family"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.family);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"form"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.form);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"url"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.page_url_web);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"web_view"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.page_url_web);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"album"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.album);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"article"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.article);
		}else if(menu_details.getTarget().equalsIgnoreCase(AppController.app_string+"directory"))
		{
			 holder.Menu_Icon.setImageResource(R.drawable.profile);
		}
		
		return view;
	}

	public void setAdapater(ArrayList<MenuModel> menu_items_new)
	{
		// Swapping the reference is enough, because getCount and getView read this field; the list
		// first given to the ArrayAdapter constructor is not replaced.
		menu_items=menu_items_new;
		notifyDataSetChanged();
		
	}
	
	
	static class ViewHolder
	{
		TextView txView;
		ImageView Menu_Icon;
		
	}
	

}

/*
 * Binds a list of Dash_Model items to list rows. getView inflates the given row layout only when
 * no recycled view is passed in, caching the row's container, text and icon views in a holder kept
 * in the view's tag. Each bind sets the item's text and text style, then loads the icon URL with
 * Glide or hides the icon. Count and items are read from the list reference given to the
 * constructor.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Dashboard_List_MagazineAdapter extends ArrayAdapter<Dash_Model> {

	public static class ViewHolder {
		public RelativeLayout container;
		public ImageView iv_icon;
		public TextView tv_text;
	}

	private Activity mContext;
	ArrayList<Dash_Model> dashboard_list;
	int resource;
    double item_height;
    public String[] heading= new String[] {"ifrhgfrs fg","fgbjgfbbgfgbgg jvjvjffvjh vjjj","fpoquejdjnm" ,"skssss" ,"pcuiqii" ,"rfosdfsgg fghtfththdegh trfhh","ii\toio\tsddff" ,"mnsjjssjjss" ,"pdiwqoiw" ,"ioquyhin" ,"wijotywgudgudvjuv", "igid" ,"hfffff njjjjj mjj" ,"frwhior" ,"ekfgkjgf"};
	public Dashboard_List_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> objects) {
		super(context, resource, objects);
		mContext = context;
		dashboard_list = objects;
		this.resource = resource;
	}
    public Dashboard_List_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> objects, double item_height) {
        super(context, resource, objects);
        mContext = context;
        dashboard_list = objects;
        this.resource = resource;
        this.item_height = item_height;
    }
	///  Total number Of Items
	@Override
	public int getCount() {
		// Counts the list held since construction, the same reference passed to the superclass.
		return dashboard_list.size();
	}
/// getItem details
	@Override
	public Dash_Model getItem(int position) {
		return dashboard_list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dashboard_Grid_Two_MagazineAdapter.ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			// Inflated against the parent for its layout params but not attached; the ListView
			// attaches the returned row.
			convertView = inflater.inflate(resource, parent, false);

			holder = new Dashboard_Grid_Two_MagazineAdapter.ViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.tv_text = (TextView) convertView.findViewById(R.id.text);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the lookups above are
			// skipped.
			holder = (Dashboard_Grid_Two_MagazineAdapter.ViewHolder) convertView.getTag();
		}

		Dash_Model item = getItem(position);
		holder.tv_text.setText(item.getText());
        // The style is set again on each bind, so recycled rows cannot keep a different
        // appearance.
        holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);
        /////ICONS/////////
		if (item.getIcon() != null
				&& item.getIcon().trim().length() > 0
				&& !item.getIcon().equalsIgnoreCase("null")) {
            System.out.println("bg"+item.getButton_bg_image());
            System.out.println("icon"+item.getIcon());
            // a recycled row may have had its icon hidden
            holder.iv_icon.setVisibility(View.VISIBLE);
            // Glide is tied to the activity and loads straight into the holder's icon view.
            Glide.with(mContext)
                    .load(item.getIcon())
                    .into(holder.iv_icon);
		} else {
			holder.iv_icon.setVisibility(View.GONE);
		}
		return convertView;
	}
}

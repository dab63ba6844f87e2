/*
 * Supplies the views for a dashboard grid or list from a Dash_Model list. Each cell shows the
 * model's text and, when the icon value is usable, an image loaded with Glide. Inflated cells are
 * recycled, with their child views cached in a ViewHolder stored as the view's tag, so a recycled
 * cell skips the findViewById lookups.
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

public class Dashboard_Grid_Two_MagazineAdapter extends ArrayAdapter<Dash_Model> {
    private Activity mContext;
    int resource;
    ArrayList<Dash_Model> dashboard_list;
    double item_height;


    public Dashboard_Grid_Two_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> objects) {
        super(context, resource, objects);
        mContext = context;
        dashboard_list = objects;
        this.resource = resource;
    }

    /**
     * Works like the first constructor but also records item_height.
     */
    public Dashboard_Grid_Two_MagazineAdapter(Activity context, int resource, ArrayList<Dash_Model> objects,double item_height) {
        super(context, resource, objects);
        mContext = context;
        dashboard_list = objects;
        this.resource = resource;
        this.item_height=item_height;
    }

    @Override
    public int getCount() {
        // Counts and indexes the list held in dashboard_list, the same object given to the super
        // constructor.
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int position) {
        return dashboard_list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;


        ViewHolder viewHolder;
        // A null convertView means a new cell. It is inflated with attachToRoot false, because the
        // grid or list adds it itself, and its children are then cached.
        if (rowView == null) {
            // get the layout inflater
            LayoutInflater inflater = mContext.getLayoutInflater();
            rowView = inflater.inflate(resource, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.container = (RelativeLayout) rowView.findViewById(R.id.container);
            viewHolder.tv_text = (TextView) rowView.findViewById(R.id.text);
            viewHolder.iv_icon = (ImageView) rowView.findViewById(R.id.icon);
            // cache the view object
            rowView.setTag(viewHolder);
        } else {
            // Just re-use the view object
            viewHolder = (ViewHolder) rowView.getTag();
        }


        Dash_Model item = getItem(position);


        viewHolder.tv_text.setText(item.getText());

        // The text style is applied on every bind, so a recycled cell always gets it.
        viewHolder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);

        // An icon counts as usable only if it is non-null, not blank after trimming, and not the
        // text "null" in any case. For example, "  " or "NULL" hides the image.
        if (item.getIcon() != null && item.getIcon().trim().length() > 0 && !item.getIcon().equalsIgnoreCase("null")) {
            System.out.println("bg" + item.getButton_bg_image());
            System.out.println("icon" + item.getIcon());
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getIcon()).into(viewHolder.iv_icon);

        } else{

            // GONE hides any image left on a recycled cell and removes its space from the layout.
            viewHolder.iv_icon.setVisibility(View.GONE);
        }

        return rowView;
    }

    public static class ViewHolder {
        public RelativeLayout container;
        public TextView tv_text;
        public ImageView iv_icon;
    }
    public String[] heading={"ifrhgfrs fg", "fgbjgfbbgfgbgg jvjvjffvjh vjjj","fpoquejdjnm","skssss","pcuiqii",
            "rfosdfsgg fghtfththdegh trfhh", "ii\toio\tsddff","mnsjjssjjss",
            "pdiwqoiw", "ioquyhin","wijotywgudgudvjuv",
            "igid", "hfffff njjjjj mjj","frwhior","ekfgkjgf"};
}

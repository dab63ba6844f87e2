/*
 * Binds each Dash_Model to a grid cell inflated from the layout id given at construction, and
 * reuses cells through a ViewHolder stored in the view's tag. Each bind sets the item's name and
 * text color. When the item has an icon URL, Glide loads the icon and the button background image
 * into the cell; otherwise the icon is hidden.
 */
package com.raldetra.mandmdemo;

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

public class Dashboard_Grid_ThreeAdapter extends ArrayAdapter<Dash_Model> {
    int resource;
    private Activity mContext;
    ArrayList<Dash_Model> dashboard_list;
    double item_height;

    public Dashboard_Grid_ThreeAdapter(Activity context, int resource, ArrayList<Dash_Model> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.resource = resource;
        this.dashboard_list = objects;
    }

    public Dashboard_Grid_ThreeAdapter(Activity context, int resource, ArrayList<Dash_Model> objects, double item_height) {
        super(context, resource, objects);
        this.mContext = context;
        this.resource = resource;
        this.dashboard_list = objects;
        this.item_height = item_height;
    }

    /**
     * Caches a cell's child views so findViewById runs once per inflated cell rather than on every
     * bind.
     */
    public static class ViewHolder {
        public TextView tv_text;
        public ImageView iv_bg;
        public ImageView iv_icon;
        public RelativeLayout relativelayout;
        public RelativeLayout container;
    }

    @Override
    public int getCount() {
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int position) {
        return dashboard_list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means there is no cell to recycle, so one is inflated without
        // attaching it to the parent; recycled cells carry their holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);
            holder.tv_text = (TextView) convertView.findViewById(R.id.text);
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.bg);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Dash_Model item = getItem(position);
        // A color is applied only for a non-blank value other than the string null, and anything
        // else falls back to white. Every bind sets a color, so recycled cells never keep the
        // previous item's color. Color.parseColor expects forms such as #RRGGBB.
        if (item.getText_color() != null && item.getText_color().trim().length() > 0 && !item.getText_color().equalsIgnoreCase("null")) {
            holder.tv_text.setTextColor(Color.parseColor(item.getText_color()));
        } else {
            holder.tv_text.setTextColor(Color.WHITE);
        }
        holder.tv_text.setText(item.getText());
        holder.tv_text.setTextAppearance(mContext, R.style.MaterialTextAppearance_Body2);

        // The icon passes the same blank and null test. When it fails, the icon is hidden and any
        // Glide load into the background view is cleared, so a recycled cell does not show the
        // previous item's background.
        if (item.getIcon() != null && item.getIcon().trim().length() > 0 && !item.getIcon().equalsIgnoreCase("null")) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.drawable.gallery)
                    .into(holder.iv_icon);

            Glide.with(mContext)
                    .load(item.getButton_bg_image())
                    .placeholder(R.drawable.bg)
                    .into(holder.iv_bg);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
            Glide.clear(holder.iv_bg);
        }

        return convertView;
    }

    // Splits the text into lines of at most eight characters
    public String getEightCharPerLineString(String str) {
        // Builds the result by appending 8-character chunks, each followed by a newline, then the
        // remainder. For example, abcdefghij becomes abcdefgh, a newline, then ij. A 16-character
        // string gives two lines with no trailing newline, and 8 or fewer characters come back
        // unchanged.
        String eightCharPerLineString = "";
        while (str.length() > 8) {
            eightCharPerLineString = eightCharPerLineString + str.substring(0, 8) + "\n";
            str = str.substring(8);
        }
        eightCharPerLineString = eightCharPerLineString + str;
        return eightCharPerLineString;
    }

}

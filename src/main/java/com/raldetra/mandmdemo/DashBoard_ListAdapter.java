/*
 * Binds each Dash_Model to a row layout holding a title, an icon, a frame image and a progress
 * bar. Rows are recycled through a ViewHolder stored in the view's tag, so the child lookups run
 * only when a row is first inflated. Each bind sets the title's colour, style, size, text and
 * font, then loads the frame and icon with Glide or hides them when the item has no icon.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 DashBoard_ListAdapter to set the data to list view
 **/

public class DashBoard_ListAdapter extends ArrayAdapter<Dash_Model>
{
    Context context;
    int resource;
    /**
     * The same list given to the superclass; getCount and getItem read it directly.
     */
    ArrayList<Dash_Model> dashboard_list;
    ViewHolder holder = null;
    public DashBoard_ListAdapter(Context context, int resource,ArrayList<Dash_Model> dashboard_data) {
        super(context, resource,dashboard_data);
        this.context = context;
        this.resource = resource;
        this.dashboard_list = dashboard_data;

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null)
        {
            // The context must be an Activity, because the cast is used to get its layout
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) row.findViewById(R.id.main1_layout);
            holder.title = (TextView) row.findViewById(R.id.ad_tx1);
            holder.image = (ImageView) row.findViewById(R.id.ad_button1);
            holder.frame = (ImageView) row.findViewById(R.id.frame);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            // New rows start with the icon hidden; getView shows it only for items that have an
            // icon value.
            holder.image.setVisibility(View.GONE);

            row.setTag(holder);
        }
        else {
            // A recycled row keeps its earlier holder, so every field set below has to be set
            // again for the new item.
            holder = (ViewHolder) row.getTag();
        }

        Dash_Model item = getItem(position);

        /**Text color of the item, white by default*/
        if ((item.getText_color() != null && item.getText_color().trim().length() > 0) && !(item.getText_color().equalsIgnoreCase("null")))
        {
            holder.title.setTextColor(Color.parseColor(item.getText_color()));
        }
        else
        {
            holder.title.setTextColor(Color.WHITE);
        }
        holder.title.setTextAppearance(context, R.style.MaterialTextAppearance_Body1);
        boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        if (tabletSize)
        {
            // setTextSize(float) uses sp units, so tablets show the title at 16 sp after the text
            // appearance is applied.
            holder.title.setTextSize(16);
        }
        holder.title.setText(item.getText());
        holder.title.setTypeface(EntityUtils.app_font);

        // The icon check uses the same rule as the text colour; only then are the frame
        // (button_bg_image) and the icon loaded.
        if ((item.getIcon() != null && item.getIcon().trim().length() > 0) && !(item.getIcon().equalsIgnoreCase("null")))
        {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getButton_bg_image()).into(holder.frame);
            holder.progressBar.setVisibility(View.GONE);
            Glide.with(context).load(item.getIcon()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Hides the progress bar once the icon is ready; returning false lets Glide
                    // still set the image.
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.image);
        }
        else {
            holder.image.setVisibility(View.GONE);
            // Clearing the frame stops a pending load and removes an image left over from a
            // recycled row.
            Glide.clear(holder.frame);
        }
        return row;
    }

    static class ViewHolder {

        TextView title;
        ImageView image,frame;
        RelativeLayout layout;
        ProgressBar progressBar;
    }
}

/*
 * Binds dashboard rows held as Dash_Model items to a list row layout, reusing inflated rows
 * through a ViewHolder stored in each row's tag. For each position getView sets the label colour
 * and text. It then either loads the icon URL with Glide and paints the row container with a
 * bitmap decoded from the item's stored background bytes, or hides the icon and falls back to the
 * bg drawable. The list given to the constructor is held by reference, so getCount and getItem
 * read it directly.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Dashboard_List_LeftRightAdapter extends ArrayAdapter<Dash_Model> {

    /**
     * Layout id inflated for each new row; it must contain views with the ids text, container and
     * icon, or the holder fields stay null.
     */
    int  resource;
    ArrayList<Dash_Model> dashboard_list = new ArrayList<Dash_Model>();
    private Activity mContext;

    public Dashboard_List_LeftRightAdapter(Activity context, int resource , ArrayList<Dash_Model> objects){
        super(context ,resource, objects);
        this.mContext = context;
        this.dashboard_list = objects;
        this.resource = resource;
    }

    @Override
    public int getCount()
    {
        // Counts the list passed to the constructor, the same reference the superclass was given.
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int position)
    {
        return dashboard_list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a null convertView inflates a new row; recycled rows reuse the holder from their
        // tag, so every property set below has to be set on every path or it carries over from the
        // previous item.
        if (convertView == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();

            holder.tv_text = (TextView) convertView.findViewById(R.id.text);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Dash_Model item = getItem(position);

        // Null, blank, whitespace-only or literal "null" colour strings fall back to white;
        // anything else goes to Color.parseColor, which turns "#FF0000" into red and throws
        // IllegalArgumentException for a string it cannot parse.
        if(item.getText_color()!=null && item.getText_color().trim().length()>0 && !item.getText_color().equalsIgnoreCase("null")) {
            holder.tv_text.setTextColor(Color.parseColor(item.getText_color()));
        }
        else {
            holder.tv_text.setTextColor(Color.WHITE);
        }

        holder.tv_text.setText(item.getText());

            // The icon and row background are set only for rows whose icon is non-empty and not
            // the literal "null". Other rows get the icon hidden with GONE and the plain bg background.
            if(item.getIcon()!=null && item.getIcon().trim().length()>0 && !item.getIcon().equalsIgnoreCase("null")) {

                // a recycled row may have had its icon hidden
                holder.iv_icon.setVisibility(View.VISIBLE);
                // Glide shows the gallery drawable until the icon URL has loaded, then replaces it
                // in the recycled ImageView.
                Glide.with(mContext).load(item.getIcon())
                        .placeholder(R.drawable.gallery)
                        .into(holder.iv_icon);

                // Rows with an icon are expected to carry background bytes; the whole array is
                // decoded and wrapped as the container background, replacing whatever a recycled
                // row showed.
                Bitmap bitmap = BitmapFactory.decodeByteArray( item.getButton_bg_bytearray(), 0,  item.getButton_bg_bytearray().length);

                holder.container.setBackgroundDrawable(new BitmapDrawable(bitmap));

            }

            else{
                holder.iv_icon.setVisibility(View.GONE);
                holder.container.setBackgroundResource(R.drawable.bg);
            }

        return convertView;
    }

    /**
     * Caches the row's view lookups once per inflated row so getView skips findViewById when a row
     * is reused.
     */
    public static class ViewHolder{
        public TextView tv_text;
        public RelativeLayout container;
        public ImageView iv_icon;
    }


    /**
     * Downloads the image URL on a worker thread and, back on the UI thread, sets the decoded
     * bitmap as the holder's container background; an IOException is printed and leaves the bitmap
     * null.
     */
    private class bitmapconvert extends AsyncTask<String, Void, Bitmap> {
        Bitmap bitmap;
        String image;
        ViewHolder holder;
        public bitmapconvert(String image, ViewHolder holder) {
            this.image = image;
            this.holder=holder;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected Bitmap doInBackground(String... params) {

            try {
                URL url = new URL(image);
                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;

        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
        @Override
        protected void onPostExecute(Bitmap result) {
            holder.container.setBackgroundDrawable(new BitmapDrawable(result));

        }
    }



}

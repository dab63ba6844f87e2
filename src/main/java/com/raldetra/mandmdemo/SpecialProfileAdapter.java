/*
 * Feeds the profile ListView with one extra leading row. Position 0 shows the profile image from
 * imageUrl, and each later position shows the list item at position minus one. Each item row is
 * classed by its trimmed tail text as an email, a web address, a number or plain text. A click
 * then opens a mail chooser, a browser or the dialer to match. Rows are recycled through a
 * ViewHolder kept in the view's tag, so every branch resets the visibility and click listener it
 * relies on.
 */
package com.raldetra.mandmdemo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecialProfileAdapter extends BaseAdapter {

    Context context;
    ArrayList<SpecialProfileListModel> items;
    String imageUrl;
    String rep      =     null;
    boolean profShown = false;

    public SpecialProfileAdapter(Context context, ArrayList<SpecialProfileListModel> items,
                                 String imageUrl) {
        this.context = context;
        // The list is stored by reference, so items the caller adds to it later appear once the
        // list redraws.
        this.items = items;
        this.imageUrl = imageUrl;
    }

    /**
     * Appends to the same shared list and refreshes the ListView.
     */
    public void addItem(SpecialProfileListModel item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void setSearchItems(ArrayList<SpecialProfileListModel> searchitems) {
        // Swaps in a different list, which ends the sharing with the list given to the
        // constructor.
        this.items = searchitems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the item count, for the leading profile image row. With 3 items the list
        // shows 4 rows.
        return items.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the item list directly, so getView subtracts one before calling it.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView head, tail;
        ImageView profImage, call;
        RelativeLayout outer_call, rel_proimg;
        ProgressBar progressBar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row                =   convertView;
        ViewHolder holder       =   null;

        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // holder stored in their tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.splprofile_listitem, parent, false);
            holder = new ViewHolder();
            holder.head = (TextView) row.findViewById(R.id.head_contact);
            holder.tail = (TextView) row.findViewById(R.id.tail12);
            holder.call = (ImageView) row.findViewById(R.id.callbtn);
            holder.profImage = (ImageView) row.findViewById(R.id.profileImage);
            holder.outer_call = (RelativeLayout) row.findViewById(R.id.deatil_contact);
            holder.rel_proimg = (RelativeLayout) row.findViewById(R.id.rel_profileImage);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }

        // Row 0 shows the profile image; the list items follow at position - 1

        if(position==0){
            // In the header row only the image is visible. Its click listener is cleared because a
            // recycled item row may still carry one.
            holder.profImage.setVisibility(View.VISIBLE);
            holder.call.setVisibility(View.GONE);
            holder.head.setVisibility(View.GONE);
            holder.tail.setVisibility(View.GONE);

            // A null or blank address shows the default user icon and hides the progress bar.
            // Otherwise the image is loaded lazily.
            if(imageUrl !=null && imageUrl.trim().length()>0){
                EntityUtils.lazyImageLoad(holder.profImage,imageUrl);
            }
            else{
                holder.profImage.setImageResource(R.drawable.ic_action_user);
                holder.progressBar.setVisibility(View.GONE);
            }

            row.setOnClickListener(null);
            profShown = true;
        }
        else{
            // Position 1 maps to item 0, because the header takes position 0.
            SpecialProfileListModel listModel = (SpecialProfileListModel) getItem(position - 1);
            holder.profImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.head.setVisibility(View.VISIBLE);
            holder.tail.setVisibility(View.VISIBLE);

            // The trimmed tail text decides the row type and is captured by the click listeners
            // below.
            final String val = listModel.getTail().trim();
            rep = val;

            Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
            Matcher m = p.matcher(val);
            boolean email_matchFound = m.matches();

            // Optional scheme and credentials, host, port, path, query and fragment
            String url = "((https?|ftp)://)?";
            url += "([a-z0-9+!*(),;?&=$_.-]+(:[a-z0-9+!*(),;?&=$_.-]+)?@)?";
            url += "([a-z0-9-.]*)\\.([a-z]{2,4})";
            url += "(:[0-9]{2,5})?";
            url += "(/([a-z0-9+$_%-]\\.?)+)*/?";
            url += "(\\?[a-z+&\\$_.-][a-z0-9;:@&%=+/$_.-]*)?";
            url += "(#[a-z_.-][a-z0-9+$%_.-]*)?";

            // Neither pattern ignores case, so uppercase host letters, as in "Site.com", fail this
            // address match.
            Pattern pat = Pattern.compile(url);
            Matcher mat = pat.matcher(val);
            boolean url_matchFound = mat.matches();

            if (email_matchFound) {

                holder.call.setVisibility(View.GONE);
                holder.head.setText(listModel.getHead());
                holder.tail.setText(listModel.getTail());

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ACTION_SEND with the rfc822 type and the address in EXTRA_EMAIL offers a
                        // chooser of mail apps. When nothing can handle it, the toast is shown
                        // instead.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL,
                                new String[] { val });

                        try {
                            SpecialProfileAdapter.this.context.startActivity(Intent.createChooser(i, "Send mail..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(SpecialProfileAdapter.this.context,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else if (url_matchFound) {
                holder.call.setVisibility(View.GONE);
                holder.head.setText(listModel.getHead());
                holder.tail.setText(listModel.getTail());

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String urlval = val;
                        if (!val.startsWith("http://") &&
                                !val.startsWith("https://")) {

                            urlval = "http://" + val;
                        }
                        Intent i = new Intent(
                                Intent.ACTION_VIEW);
                        i.setData(Uri.parse(urlval));

                        try {
                            SpecialProfileAdapter.this.context.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(SpecialProfileAdapter.this.context,
                                    "There is no browser installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                });

            } else if (listModel.isNumber()) {
                // The call icon appears only above six characters. For example, "5551234" (seven
                // characters) shows it and "12345" does not.
                if (val.length() > 6) {
                    holder.call.setVisibility(View.VISIBLE);
                }
                else {
                    holder.call.setVisibility(View.GONE);
                }
                holder.head.setText(listModel.getHead());
                holder.tail.setText(listModel.getTail());

                // A final copy lets the click listener read the call icon's visibility at click
                // time.
                final ViewHolder holder1 = holder;

                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The click acts only while the icon is shown. ACTION_DIAL opens the
                        // dialer with the number filled in and does not place the call.
                        if (holder1.call.getVisibility() == View.VISIBLE) {
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:" + val));
                            SpecialProfileAdapter.this.context.startActivity(i);
                        }

                    }
                });

            } else {
                // Plain text rows clear any listener left from a recycled row.
                holder.call.setVisibility(View.GONE);
                holder.head.setText(listModel.getHead());
                holder.tail.setText(listModel.getTail());
                row.setOnClickListener(null);
            }


        }

        return row;
    }


}

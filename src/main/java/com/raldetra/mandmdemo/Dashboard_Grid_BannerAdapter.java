/*
 * Pager adapter whose pages are built on demand: instantiateItem makes a center-cropped ImageView,
 * has Glide load that position's URL into it and adds it at full size. The view itself is the page
 * key, so isViewFromObject compares identity, and destroyItem removes that view again.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of the banner pager: one image per banner URL. The URLs come in the banners' sort order.
 */
public class Dashboard_Grid_BannerAdapter extends PagerAdapter {

	Context context;
	ArrayList<String> imageUrls;

	public Dashboard_Grid_BannerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> sortKeys) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it need notifyDataSetChanged
		// on this adapter.
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// One page per URL; an empty list gives an empty pager.
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(context).load(imageUrls.get(position)).into(image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Builds a list dialog whose rows are the platform's select_dialog_item text view, each with an
 * icon drawn to its left. addItem appends to three parallel lists that share one index: the icons,
 * the action tags and the adapter's titles. createMenu wraps the adapter in an AlertDialog. A tap
 * dismisses the dialog and passes the tag at the tapped index to the listener, if one is set.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog listing items with an icon and a title. A tap closes it and hands the item's action tag
 * to the listener.
 */
public class IconContextMenu {

	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private final Activity parentActivity;
	private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
	private final ArrayList<Integer> actionTags = new ArrayList<Integer>();
	/**
	 * Holds only the titles; getView fetches the icon at the same position from icons, so the two
	 * lists must grow together.
	 */
	private final ArrayAdapter<CharSequence> menuAdapter;
	private IconContextMenuOnClickListener clickHandler;

	/** dialogId is the id under which the activity shows this menu (showDialog). */
	public IconContextMenu(Activity parent, int dialogId) {
		this.parentActivity = parent;
		// Gap between icon and text: 16 dp, which is 32 px at density 2.0.
		final int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
		menuAdapter = new ArrayAdapter<CharSequence>(parent, android.R.layout.select_dialog_item, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				TextView row = (TextView) super.getView(position, convertView, group);
				row.setCompoundDrawables(icons.get(position), null, null, null);
				row.setCompoundDrawablePadding(padding);
				return row;
			}
		};
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		Drawable icon = res.getDrawable(imageResourceId);
		int size = Math.round(36 * res.getDisplayMetrics().density);
		// setCompoundDrawables draws with the drawable's own bounds, so without these the icon
		// would have no size. 36 dp is 72 px at density 2.0.
		icon.setBounds(0, 0, size, size);
		icons.add(icon);
		actionTags.add(actionTag);
		menuAdapter.add(title);
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	public Dialog createMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The listener is read at tap time, so one set after createMenu still receives
				// clicks.
				if (clickHandler != null)
					clickHandler.onClick(actionTags.get(which));
			}
		});
		return builder.create();
	}
}

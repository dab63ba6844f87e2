/*
 * Holds one gallery image: each setter stores its value unchecked and each getter returns it.
 * image and thumbnail are the values Gallery hands to EntityUtils.lazyImageLoad, while caption and
 * added_on are shown as text. The int ids stay 0 unless set.
 */
package com.raldetra.mandmdemo;

/** One GalleryData row: an image of a gallery menu item. */
public class Gallery_Model {

	int id, menu_id;
	String image, caption, added_on, thumbnail;

	public int getId() {
		return id;
	}

	public int getMenu_id() {
		return menu_id;
	}

	public String getImage() {
		return image;
	}

	public String getCaption() {
		return caption;
	}

	public String getAdded_on() {
		return added_on;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_id(int menu_id) {
		this.menu_id = menu_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setAdded_on(String added_on) {
		this.added_on = added_on;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}

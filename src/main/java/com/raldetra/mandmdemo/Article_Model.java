/*
 * Plain holder for one content item's fields, set and read through matching accessors with no
 * checks or derived values.
 */
package com.raldetra.mandmdemo;

public class Article_Model {

	/**
	 * Nothing is initialised here, so unset int fields read as 0 and unset strings as null.
	 */
	int id, menu_id,sort,width;
	String content_type,url,value,image_type;
	public int getId() {
		return id;
	}

	public int getMenu_id() {
		return menu_id;
	}

	public String get_content_type() {
		return content_type;
	}

	public String get_value() {
		return value;
	}

	public int get_sort() {
		return sort;
	}

	public String get_url() {
		return url;
	}

	public String get_image_type() {
		return image_type;
	}

	public int get_width() {
		return width;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_id(int menu_id) {
		this.menu_id = menu_id;
	}

	public void set_content_type(String content_type) {
		this.content_type = content_type;
	}

	public void set_value(String value) {
		this.value = value;
	}
	public void set_sort(int sort) {
		this.sort = sort;
	}

	public void set_url(String url) {
		this.url = url;
	}

	public void set_image_type(String image_type) {
		this.image_type = image_type;
	}
	public void set_width(int width) {
		this.width = width;
	}
}

/*
 * Holds one form field of a menu item: each setter stores its value unchecked and each getter
 * returns it. The ints stay 0 and the strings stay null until set.
 */
package com.raldetra.mandmdemo;

/** One FormData row: a field of a form menu item. */
public class Form_Model {

	int id, menu_id, sort;
	/**
	 * required is held as a string, not a boolean, so callers compare its text.
	 */
	String input_type, name, label, value, required;

	public int getId() {
		return id;
	}

	public int getMenu_id() {
		return menu_id;
	}

	public String getinput_type() {
		return input_type;
	}

	public String get_name() {
		return name;
	}

	public String get_label() {
		return label;
	}

	public String get_value() {
		return value;
	}

	public String get_required() {
		return required;
	}

	public int get_sort() {
		return sort;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_id(int menu_id) {
		this.menu_id = menu_id;
	}

	public void setinput_type(String input_type) {
		this.input_type = input_type;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public void set_label(String label) {
		this.label = label;
	}

	public void set_value(String value) {
		this.value = value;
	}

	public void set_required(String required) {
		this.required = required;
	}

	public void set_sort(int sort) {
		this.sort = sort;
	}
}

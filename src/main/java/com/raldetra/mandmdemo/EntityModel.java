/*
 * Plain holder for one row's five values, filled through setters one field at a time; nothing is
 * checked, so unset ints stay 0 and unset strings stay null.
 */
package com.raldetra.mandmdemo;

/** One Entities row: a property of a menu item, its value and tail. */
public class EntityModel {

	int id, menu_id;
	String property, value, tail;

	public int getId() {
		return id;
	}

	public int getMenu_id() {
		return menu_id;
	}

	public String getProperty() {
		return property;
	}

	public String getValue() {
		return value;
	}

	public String getTail() {
		return tail;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_id(int menu_id) {
		this.menu_id = menu_id;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}
}

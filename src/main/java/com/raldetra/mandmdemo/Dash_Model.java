/*
 * Holds one dashboard entry as a mutable bean with plain getters and setters. Two constructors are
 * provided, and they differ only in whether the button background bytes are set.
 * DashBoard_Right_Third builds one per cursor row with the seven-argument form and hands the list
 * to its adapter.
 */
package com.raldetra.mandmdemo;

/**
 * One dashboard entry as read from the database cursor. Every field except button_bg_bytearray
 * (a byte[]) is kept as a String, including id and sort_order, so sorting on sort_order compares
 * text.
 */
public class Dash_Model {

	/**
	 * id, button_bg_image, text_color and button_bg_bytearray are package-private, so other
	 * classes in this package can read and write them without the accessors.
	 */
	String id;
	private String text;
	private String target;
	private String icon;
	private String sort_order;
	String button_bg_image,text_color;
	byte[] button_bg_bytearray;


	public Dash_Model(String id, String text, String target, String icon, String sort_order, String button_bg_image, String text_color, byte[] button_bg_bytearray) {
		this.id = id;
		this.text = text;
		this.target = target;
		this.icon = icon;
		this.sort_order = sort_order;
		this.button_bg_image = button_bg_image;
		this.text_color = text_color;
		this.button_bg_bytearray = button_bg_bytearray;
	}

	/**
	 * Leaves button_bg_bytearray null, so getButton_bg_bytearray returns null until the setter is
	 * called.
	 */
	public Dash_Model(String id, String text, String target, String icon, String sort_order, String button_bg_image, String text_color) {
		this.id = id;
		this.text = text;
		this.target = target;
		this.icon = icon;
		this.sort_order = sort_order;
		this.button_bg_image = button_bg_image;
		this.text_color = text_color;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getTarget() {
		return target;
	}

	public String getIcon() {
		return icon;
	}

	public String getSort_order() {
		return sort_order;
	}

	public String getButton_bg_image() {
		return button_bg_image;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it also change this model.
	 */
	public byte[] getButton_bg_bytearray() {
		return button_bg_bytearray;
	}

	public String getText_color() {
		return text_color;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public void setButton_bg_image(String button_bg_image) {
		this.button_bg_image = button_bg_image;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public void setButton_bg_bytearray(byte[] button_bg_bytearray) {
		this.button_bg_bytearray = button_bg_bytearray;
	}
}

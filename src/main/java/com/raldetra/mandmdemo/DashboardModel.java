/*
 * A mutable bean for a dashboard entry in which id and sort_order are ints, so sort_order compares
 * numerically rather than as text. It can be built empty and filled through setters, or filled at
 * once by the full constructor. The full constructor also stores a genre list, but it never sets
 * the background byte array.
 */
package com.raldetra.mandmdemo;

import java.util.ArrayList;

public class DashboardModel {
	int id;
	String text;
	String target;
	int sort_order;
	String icon,button_bg_image,text_color;
	byte[] button_bg_bytearray;

	private ArrayList<String> genre;

	/**
	 * Leaves both ints at 0 and every reference field null until the setters run.
	 */
	public DashboardModel() {

	}

	/**
	 * The genre list is stored as the same reference that was passed in, so later changes to that
	 * list show up here. button_bg_bytearray stays null.
	 */
	public DashboardModel(int id, String text, String target, int sort_order, String icon, String button_bg_image, String text_color, ArrayList<String> genre){
		this.id = id;
		this.text = text;
		this.target = target;
		this.sort_order = sort_order;
		this.icon = icon;
		this.button_bg_image = button_bg_image;
		this.text_color = text_color;
		this.genre = genre;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}

	public int getSort_order() {
		return sort_order;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getButton_bg_image() {
		return button_bg_image;
	}
	public void setButton_bg_image(String button_bg_image) {
		this.button_bg_image = button_bg_image;
	}

	/**
	 * Returns the stored array reference, which may be null if the setter was never called.
	 */
	public byte[] getButton_bg_bytearray() {
		return button_bg_bytearray;
	}

	public void setButton_bg_bytearray(byte[] button_bg_bytearray) {
		this.button_bg_bytearray = button_bg_bytearray;
	}

	public String getText_color() {
		return text_color;
	}
	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
}

/*
 * Holds one menu entry that callers fill and pass to MySQLiteHelper.insertMenus. The text comes
 * through a constructor, optionally with width and height. The id, parent id, sort order, target,
 * background and relation are set afterwards. width, height, bg and relation_to have no getters
 * here, so they are only written.
 */
package com.raldetra.mandmdemo;

/**
 * One Menu row, with the size and background of its Menu_props and its Entities relation.
 */
public class MenuModel {

	int id, parent_id, sort_order;
	String text, target, width, height, bg, relation_to;

	public MenuModel(String text) {
		this.text = text;
	}

	public MenuModel(String width, String height, String text) {
		this.width = width;
		this.height = height;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public int getSort_order() {
		return sort_order;
	}

	public String getText() {
		return text;
	}

	public String getTarget() {
		return target;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public void setRelation_to(String relation_to) {
		this.relation_to = relation_to;
	}
}

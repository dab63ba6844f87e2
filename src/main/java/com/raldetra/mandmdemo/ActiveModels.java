package com.raldetra.mandmdemo;

import java.util.ArrayList;

/** The menu level on screen, shared by Menus and its click listener. */
public class ActiveModels {

	public static ArrayList<MenuModel> menu_items = new ArrayList<MenuModel>();
}

package com.raldetra.mandmdemo;

/**
 * The contacts tile: the search and the menus open SpecialProfile for contacts, so the tile shows
 * the same screen; its number rows dial the stored number.
 */
public class Contacts extends SpecialProfile {
}

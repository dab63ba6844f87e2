package com.raldetra.mandmdemo;

/**
 * The general_profile target: the same extras (id, title, dashboard) and the same entity data as
 * SpecialProfile, so it is that screen under another name.
 */
public class GeneralProfile extends SpecialProfile {
}

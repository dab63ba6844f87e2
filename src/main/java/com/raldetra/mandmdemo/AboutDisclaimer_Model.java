/*
 * Holds the seven values of one row, stored exactly as passed to the constructor and read back
 * through getters, with no checks or conversion.
 */
package com.raldetra.mandmdemo;

/** The About_Disclaimer row: who publishes the app, and the link to its disclaimer. */
public class AboutDisclaimer_Model {

	/**
	 * Package-visible and not final, so code in the package can change them after construction.
	 */
	String name, phone, email, address, domain, logo, disclaimer_link;

	public AboutDisclaimer_Model(String name, String phone, String email, String address,
			String domain, String logo, String disclaimer_link) {
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.domain = domain;
		this.logo = logo;
		this.disclaimer_link = disclaimer_link;
	}

	public String get_name() {
		return name;
	}

	public String get_phone() {
		return phone;
	}

	public String get_email() {
		return email;
	}

	public String get_address() {
		return address;
	}

	public String get_domain() {
		return domain;
	}

	public String get_logo() {
		return logo;
	}

	public String get_disclaimer_link() {
		return disclaimer_link;
	}
}

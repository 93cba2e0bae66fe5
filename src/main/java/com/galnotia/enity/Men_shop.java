/*
 * Holds an int image value and two text fields, all package-private, with no accessors.
 */
package com.galnotia.enity;

public class Men_shop {

	int men_img;
	String men_title;
	String mne_price;

}

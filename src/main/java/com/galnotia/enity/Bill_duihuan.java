/*
 * Holds a single package-private text amount with no accessors or other members.
 */
package com.galnotia.enity;

public class Bill_duihuan {

	String amount;
	
}

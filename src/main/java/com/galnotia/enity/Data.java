/*
 * Empty Serializable class with a fixed serialVersionUID and no fields.
 */
package com.galnotia.enity;

import java.io.Serializable;

public class Data implements Serializable{
	private static final long serialVersionUID = 1384747541583603937L;

}

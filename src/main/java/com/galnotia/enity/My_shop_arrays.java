/*
 * Empty class with no fields or methods; it carries only its type.
 */
package com.galnotia.enity;

public class My_shop_arrays {

}

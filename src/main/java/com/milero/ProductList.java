/*
 * Declares an empty public class named ProductList, with no members.
 */
package com.milero;

public class ProductList {
	
}

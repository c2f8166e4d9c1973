package com.milero;

/**
 * The HTTP request method.
 * 
 */
public enum RequestMethod {
	/**
	 * Only these two constants exist; other HTTP methods have no value here.
	 */
	GET, POST
};

/*
 * Declares an empty public class with no members or behaviour.
 */
package com.yy.mobile.util;

public class ReservedEmpty {
	
}

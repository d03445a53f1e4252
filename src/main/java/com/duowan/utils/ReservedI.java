/*
 * An empty public class with no declared fields or methods.
 */
package com.duowan.utils;

public class ReservedI {

}

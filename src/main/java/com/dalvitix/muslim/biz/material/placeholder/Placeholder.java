/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dalvitix.muslim.biz.material.placeholder;

public class Placeholder {
}

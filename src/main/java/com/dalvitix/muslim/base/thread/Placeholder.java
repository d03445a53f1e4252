/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalvitix.muslim.base.thread;

public class Placeholder {
}

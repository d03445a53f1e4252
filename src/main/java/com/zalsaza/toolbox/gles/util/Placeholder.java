/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalsaza.toolbox.gles.util;

public class Placeholder {
}

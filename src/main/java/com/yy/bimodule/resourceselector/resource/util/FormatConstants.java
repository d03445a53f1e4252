/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.yy.bimodule.resourceselector.resource.util;

public class FormatConstants {
}

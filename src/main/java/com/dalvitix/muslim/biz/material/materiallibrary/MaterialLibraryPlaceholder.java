/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

public class MaterialLibraryPlaceholder {
}

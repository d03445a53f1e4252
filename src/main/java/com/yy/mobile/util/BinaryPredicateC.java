/*
 * Adds nothing to the raw CollectionUtils.BinaryPredicate it extends; final and package-private.
 */
package com.yy.mobile.util;

final class BinaryPredicateC extends CollectionUtils.BinaryPredicate {
}

/*
 * Empty package-private final subclass of the raw CollectionUtils.BinaryPredicate type.
 */
package com.yy.mobile.util;

final class BinaryPredicateA extends CollectionUtils.BinaryPredicate {

}

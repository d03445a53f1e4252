/*
 * Final, package-private, memberless subclass of the raw CollectionUtils.BinaryPredicate base.
 */
package com.yy.mobile.util;

final class BinaryPredicateD extends CollectionUtils.BinaryPredicate {
}

/*
 * Package-private final subclass of raw CollectionUtils.BinaryPredicate, adding no members.
 */
package com.yy.mobile.util;

final class BinaryPredicateB extends CollectionUtils.BinaryPredicate {

}

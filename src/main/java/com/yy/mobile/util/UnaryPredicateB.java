/*
 * Adds no behaviour to the raw CollectionUtils.UnaryPredicate it extends; final, package-private.
 */
package com.yy.mobile.util;

final class UnaryPredicateB extends CollectionUtils.UnaryPredicate {

}

/*
 * Package-private final subclass of raw CollectionUtils.UnaryPredicate with no members.
 */
package com.yy.mobile.util;

final class UnaryPredicateA extends CollectionUtils.UnaryPredicate {

}

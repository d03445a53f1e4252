/*
 * Final, memberless, package-private subclass of the raw CollectionUtils.UnaryPredicate base.
 */
package com.yy.mobile.util;

final class UnaryPredicateC extends CollectionUtils.UnaryPredicate {

}

/*
 * Empty final subclass of CollectionUtil.BiPredicate that adds no members.
 */
package com.yy.commonutil.util;

@SuppressWarnings({"rawtypes", "unchecked"})
final class CollectionUtil$6 extends CollectionUtil.BiPredicate {
}

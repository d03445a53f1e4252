/*
 * Empty final subclass of CollectionUtil.Predicate that adds no members.
 */
package com.yy.commonutil.util;

@SuppressWarnings({"rawtypes", "unchecked"})
final class CollectionUtil$3 extends CollectionUtil.Predicate {
}
